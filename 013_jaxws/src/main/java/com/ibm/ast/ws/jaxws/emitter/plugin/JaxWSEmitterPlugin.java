/*
 * Acts as the plugin activator: it keeps a static handle to the running instance, listens for
 * Equinox low-memory events so it can clear the emitter command cache, and points JDT classpath
 * variables at the JAX-WS thin-client bundle of a WebSphere runtime. The three setUp methods share
 * one path: find the runtime through ServerUtils, look for the bundle in the runtime's "runtimes"
 * directory, set the variable, then raise a volatile flag so later calls return at once. It also
 * lazily loads classpath-variable mappers from an extension point and merges their answers, and
 * lazily creates one shared PreferencesContext.
 */
package com.ibm.ast.ws.jaxws.emitter.plugin;

import com.ibm.ast.ws.jaxws.emitter.command.AbstractEmitterCommand;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.preferences.PreferencesContext;
import com.ibm.ast.ws.jaxws.emitter.util.IRuntime2ClasspathVarsMapper;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class JaxWSEmitterPlugin extends Plugin implements EventHandler {
	/**
	 * Set by the constructor and cleared in stop, so getInstance returns null before construction
	 * and after the bundle stops; the setUp methods log through this static field rather than
	 * through this.
	 */
	private static JaxWSEmitterPlugin plugin;
	/**
	 * These flags become true only after JavaCore.setClasspathVariable succeeds and are never
	 * reset here, so a call that fails or finds no runtime leaves the flag false and the next call
	 * tries again.
	 */
	private volatile boolean isV61WsfpThinClientClasspathSet = false;
	private volatile boolean isV7ThinClientClasspathSet = false;
	private volatile boolean isV8ThinClientClasspathSet = false;
	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter"; //$NON-NLS-1$
	public static final String V61WSFP_THINCLIENTJAR_CLASSPATH_VARIABLE = "WAS_V61FP_WEBSERVICES_THINCLIENT";
	public static final String V7JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE = "WAS_V7JAXWS_WEBSERVICES_THINCLIENT";
	public static final String V8JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE = "WAS_V8JAXWS_WEBSERVICES_THINCLIENT";
	
	/**
	 * Stays null until the first getRuntimeClasspathVariables call, which fills it from the
	 * extension registry once; later calls reuse it without reading the registry again.
	 */
	private Vector<IRuntime2ClasspathVarsMapper> runtime2ClasspathVarsMappers = null;
	
	private PreferencesContext preferencesContext_ = null;

	public JaxWSEmitterPlugin() {
		super();
		// Publishes the instance as early as possible, because the setUp methods and getInstance
		// rely on the static field rather than on the bundle being started.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Listen for low memory events so the emitter cache can be cleared
		Hashtable<String, String> prop = new Hashtable<String, String>();
		// Each registration carries a single topic, so there are two services, one for SERIOUS and
		// one for CRITICAL, and both deliver to handleEvent.
		prop.put("event.topics", "org/eclipse/equinox/events/MemoryEvent/SERIOUS");
		context.registerService(EventHandler.class.getName(), this, prop);

		prop = new Hashtable<String, String>();
		prop.put("event.topics", "org/eclipse/equinox/events/MemoryEvent/CRITICAL");
		context.registerService(EventHandler.class.getName(), this, prop);
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}
	
	public static JaxWSEmitterPlugin getInstance(){
		return plugin;
	}

	public static boolean isDebugMode() {
		// Debug mode needs both conditions: the platform runs in debug mode and the "<plugin
		// id>/debug" option is exactly "true".
		if (Platform.inDebugMode() && "true".equals(Platform.getDebugOption(PLUGIN_ID + "/debug"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With fromInitializer true, a missing runtime returns silently; otherwise it is logged at
	 * info level, and the flag stays false in both cases.
	 */
	public void setUpV61WsfpClassPathVariable(boolean fromInitializer) {
		if(isV61WsfpThinClientClasspathSet)
			return;
		try{
			IRuntime runtime = ServerUtils.getWebSphereV61StubRuntime();
			if(runtime == null){
				if (fromInitializer == false){
					plugin.getLog().log(StatusUtils.infoStatus("Unable to initialize WAS_V61FP_WEBSERVICES_THINCLIENT variable. Please install Tools for WebSphere Application Server V6.1."));
				}
				return;
			}
			IPath path = runtime.getLocation();
			// Example: a runtime at /opt/was gives /opt/was/runtimes/, which is searched for a
			// bundle whose name starts with com.ibm.jaxws.thinclient.
			IPath bundleDirectoryPath = path.addTrailingSeparator().append("runtimes").addTrailingSeparator();
			IPath newClassPath = ServerUtils.getBundleFromDirectory(bundleDirectoryPath, "com.ibm.jaxws.thinclient");
			// When no bundle is found, the message names the variable and the runtime path, with
			// wording that depends on whether the runtime is a stub; the catch below logs it as an
			// error.
			if (newClassPath == null) {
				 if (runtime.isStub())
				    throw new Exception(NLS.bind(Messages.MSG_ERR_UNABLE_TO_INITIALIZE_STUB_VAR,new Object[] {V61WSFP_THINCLIENTJAR_CLASSPATH_VARIABLE,path.toOSString()}));
				 else
					 throw new Exception(NLS.bind(Messages.MSG_ERR_UNABLE_TO_INITIALIZE_RUNTIME_VAR,new Object[] {V61WSFP_THINCLIENTJAR_CLASSPATH_VARIABLE,path.toOSString()}));
				}

			JavaCore.setClasspathVariable(V61WSFP_THINCLIENTJAR_CLASSPATH_VARIABLE, newClassPath, null);
			isV61WsfpThinClientClasspathSet = true;
		}
		catch(Exception e){
			plugin.getLog().log(StatusUtils.errorStatus(e));
		}
	}
	
	public void setUpV7ClassPathVariable(boolean fromInitializer) {
		if(isV7ThinClientClasspathSet)
			return;
		try{
			IRuntime runtime = ServerUtils.getWebSphereV7StubRuntime();
			if(runtime == null){
				if (fromInitializer == false){
					plugin.getLog().log(StatusUtils.infoStatus("Unable to initialize WAS_V7JAXWS_WEBSERVICES_THINCLIENT variable. Please install Tools for WebSphere Application Server V7.0."));
				}
				return;
			}
			IPath path = runtime.getLocation();
			IPath bundleDirectoryPath = path.addTrailingSeparator().append("runtimes").addTrailingSeparator();
			IPath newClassPath = ServerUtils.getBundleFromDirectory(bundleDirectoryPath, "com.ibm.jaxws.thinclient");
			if (newClassPath == null) {
				 if (runtime.isStub())
				    throw new Exception(NLS.bind(Messages.MSG_ERR_UNABLE_TO_INITIALIZE_STUB_VAR,new Object[] {V7JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE,path.toOSString()}));
				 else
					 throw new Exception(NLS.bind(Messages.MSG_ERR_UNABLE_TO_INITIALIZE_RUNTIME_VAR,new Object[] {V7JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE,path.toOSString()}));
				}

			JavaCore.setClasspathVariable(V7JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE, newClassPath, null);
			isV7ThinClientClasspathSet = true;
		}
		catch(Exception e){
			plugin.getLog().log(StatusUtils.errorStatus(e));
		}
	}
	
	/**
	 * Unlike the V6.1 and V7 variants, this returns a status. It is OK when the variable is
	 * already set, or when no runtime exists and the call comes from the initializer. It is an
	 * error when no runtime exists in a non-initializer call, or on any exception.
	 */
	public IStatus setUpV8ClassPathVariable(boolean fromInitializer) {
		if(isV8ThinClientClasspathSet)
			return Status.OK_STATUS;
		try{
			IRuntime runtime = ServerUtils.getWebSphereV8StubRuntime();
			if(runtime == null){
				if (fromInitializer == false){
					// The path argument is empty because no runtime location exists to report, and
					// this case is logged as an error, not as info.
					IStatus status = StatusUtils.errorStatus(NLS.bind(Messages.MSG_ERR_UNABLE_TO_INITIALIZE_STUB_VAR,new Object[] {V8JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE,""}));
					plugin.getLog().log(status);
					return status;
				}
				return Status.OK_STATUS;
			}
			IPath path = runtime.getLocation();
			IPath bundleDirectoryPath = path.addTrailingSeparator().append("runtimes").addTrailingSeparator();
			IPath newClassPath = ServerUtils.getBundleFromDirectory(bundleDirectoryPath, "com.ibm.jaxws.thinclient");
			if (newClassPath == null) {
				 if (runtime.isStub())
				    throw new Exception(NLS.bind(Messages.MSG_ERR_UNABLE_TO_INITIALIZE_STUB_VAR,new Object[] {V8JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE,path.toOSString()}));
				 else
					 throw new Exception(NLS.bind(Messages.MSG_ERR_UNABLE_TO_INITIALIZE_RUNTIME_VAR,new Object[] {V8JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE,path.toOSString()}));
				}

			JavaCore.setClasspathVariable(V8JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE, newClassPath, null);
			isV8ThinClientClasspathSet = true;
		}
		catch(Exception e){
			IStatus status = StatusUtils.errorStatus(e);
			plugin.getLog().log(status);
			return status;
		}
		return Status.OK_STATUS;
	}
	
	public boolean isV61WsfpThinClientClasspathSet() {
		return isV61WsfpThinClientClasspathSet;
	}
	
	public boolean isV7ThinClientClasspathSet() {
		return isV7ThinClientClasspathSet;
	}
	
	public boolean isV8ThinClientClasspathSet() {
		return isV8ThinClientClasspathSet;
	}
	
	/**
	 * Merges the variables from every loaded mapper into a HashSet, so duplicates collapse and the
	 * array order is not defined. For example, mappers returning {X,Y} and {Y,Z} give three names
	 * in any order.
	 */
	public String[] getRuntimeClasspathVariables(IRuntime runtime, IRuntimeType runtimeType) {
		HashSet<String> variableSet = new HashSet<String>();
		if (runtime2ClasspathVarsMappers == null) {
			runtime2ClasspathVarsMappers = new Vector<IRuntime2ClasspathVarsMapper>();
			IExtension[] extensions = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.ast.ws.jaxws.emitter.runtime2ClasspathVarsMapper").getExtensions();
			for (IExtension extension : extensions) {				
				for (IConfigurationElement configElement : extension.getConfigurationElements()) {
					if ("mapper".equals(configElement.getName())) {
						try {
							// A mapper whose class fails to load is skipped silently; because the
							// list is then non-null, it is not tried again.
							IRuntime2ClasspathVarsMapper runtime2ClasspathVarsMapper = (IRuntime2ClasspathVarsMapper) configElement.createExecutableExtension("className");
							runtime2ClasspathVarsMappers.add(runtime2ClasspathVarsMapper);
						} catch (CoreException e) {
						}
					}
				}
			}			
		}
		
		for (IRuntime2ClasspathVarsMapper runtime2ClasspathVarsMapper : runtime2ClasspathVarsMappers) {
			String[] variables = runtime2ClasspathVarsMapper.getClasspathVariables(runtime, runtimeType);
			for (String variable : variables) {
				variableSet.add(variable);
			}
		}
		
		String[] variables = new String[variableSet.size()];
		variableSet.toArray(variables);
		return variables;
	}
	
	public PreferencesContext getPreferencesContext() {
		// Created on first use and reused by every later caller.
		if (preferencesContext_ == null) {
			preferencesContext_ = new PreferencesContext();
		}
		return preferencesContext_;
	}

	public void handleEvent(Event event) {
		// A null event or null topic is ignored; either memory topic clears the static cache held
		// by AbstractEmitterCommand.
		if (event != null && event.getTopic() != null &&
			(event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL") || (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")))) {
			AbstractEmitterCommand.clearCache();
		}
	}

}
