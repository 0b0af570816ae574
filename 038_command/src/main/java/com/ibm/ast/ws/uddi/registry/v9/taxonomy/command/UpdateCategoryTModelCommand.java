/*
 * Collects publishing settings through setters and passes them to a separate stub command that
 * performs the category update. The stub is loaded through a class loader built over WebSphere v9
 * runtime JARs, two JARs from the server installation and a stub JAR. execute looks up or builds
 * that loader in a static cache keyed by the server's runtime location, so later commands for the
 * same server reuse it. It then creates a stub instance, copies each stored setting into it by
 * reflection, hands over this command's environment and returns the stub's status. Each caught
 * failure becomes an error status that is also written to the plug-in log.
 */
package com.ibm.ast.ws.uddi.registry.v9.taxonomy.command;

import com.ibm.ast.ws.uddi.registry.command.PublishUserTaxonomiesCommand;
import com.ibm.ast.ws.uddi.registry.datamodel.Category;
import com.ibm.ast.ws.uddi.registry.v9.taxonomy.plugin.Activator;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.etools.webservice.was.utils.StatusUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.server.core.IServer;
import org.osgi.framework.Bundle;

/**
 * Command that can create new categories to the remote WAS UDDI v9 registry
 */
public class  UpdateCategoryTModelCommand extends PublishUserTaxonomiesCommand{
	
	/**
	 * Shared by all instances and created lazily in execute; maps a server runtime location to the
	 * loader built for it.
	 */
	private static Hashtable<String, URLClassLoader> classLoaderCache_;
	
	private Category[] categories;
	private String baseURL;
	private String userName;
	private String password;
	private boolean secureServer;
	private String soapPort;
	private String serverLocation;
	private WASPrivateUDDIRegistryType type;

	public UpdateCategoryTModelCommand() {
	}

	public UpdateCategoryTModelCommand(WASPrivateUDDIRegistryType type) {
		super();
		this.type = type;
	}
	
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		// Get list of JARs from core classloader
		
		if( classLoaderCache_ == null )
			classLoaderCache_ = new  Hashtable<String, URLClassLoader>();
		URLClassLoader classLoader = null;

		// Hashtable rejects null keys, so setServer must be called before execute or this lookup
		// throws NullPointerException.
		classLoader = classLoaderCache_.get( serverLocation );
		if( classLoader == null ) {
			Bundle core = Platform.getBundle("com.ibm.websphere.v9.core");
			//get the ext bundle
			Bundle ext = Platform.getBundle("com.ibm.websphere.v9.ext");
	
			ArrayList<URL> pluginList = new ArrayList<URL>();
			// The order of additions is the URLClassLoader search order: the fixed core JARs, then
			// the core and ext wasJars entries, then the server's thin client and UDDI JARs, and
			// the stub JAR last.
			try {
				pluginList.add(FileLocator.resolve(core.getEntry("wasRuntimeUtilV9Core.jar")));
				pluginList.add(FileLocator.resolve(core.getEntry("classes/orbProperties.jar")));
				pluginList.add(FileLocator.resolve(core.getEntry("implfactory.jar")));
				pluginList.add(FileLocator.resolve(core.getEntry("plugins/com.ibm.ws.security.crypto.jar")));
	
				// gather JARs from the runtime;
				Enumeration<?> entryEnum_core = core.getEntryPaths("wasJars");
				Enumeration<?> entryEnum_ext = ext.getEntryPaths("wasJars");
	
				String jarPath;
	
				while (entryEnum_core.hasMoreElements()) {
					jarPath = (String) entryEnum_core.nextElement();
					// Core entries ending in webservices.jar are left out, while every ext entry
					// is added.
					if (!jarPath.endsWith("webservices.jar")) {
						pluginList.add(FileLocator.resolve(core.getEntry(jarPath)));
					}
				}
	
				while (entryEnum_ext.hasMoreElements()) {
					jarPath = (String) entryEnum_ext.nextElement();
					pluginList.add(FileLocator.resolve(ext.getEntry(jarPath)));
				}
				// For the thinclient jar
				pluginList.add(
						(new File(serverLocation , "runtimes/com.ibm.ws.webservices.thinclient_9.0.0.jar")).toURI().toURL());
				
				// For the UDDI jar
				pluginList.add(
					(new File(serverLocation , "plugins/com.ibm.uddi.jar")).toURI().toURL());
				
				//add the stub jar to the class loader list
				core = Platform.getBundle("com.ibm.ast.ws.uddi.registry.v9.taxonomy");
				// The stub JAR comes from this taxonomy bundle and supplies the internal command
				// class loaded below.
				pluginList.add(FileLocator.resolve(core.getEntry("runtime/uddiv9taxonomystub.jar")));
	
				URL[] classLoaderURLs = new URL[pluginList.size()];
				pluginList.toArray(classLoaderURLs);
				// With this class's loader as parent, Category, IProgressMonitor, IAdaptable and
				// IEnvironment are found through the parent first. This lets the Class objects
				// passed to getMethod below match the stub's parameter types.
				classLoader = new URLClassLoader(classLoaderURLs, getClass().getClassLoader());
				// The loader is cached only after every URL has resolved, so an IOException leaves
				// no entry and the next execute tries again.
				classLoaderCache_.put(serverLocation, classLoader);
			} catch (IOException e) {
				// Raised by FileLocator.resolve or by toURL; MalformedURLException is a subclass
				// of IOException.
				return handleThrowable("IOException in UpdateCategoryTModelCommand.execute()", e);	
			}
		}
		/******** Use the bundle classloader to work with the AST stub ****************/
		
		try {
			// The stub class is found by name through the cached loader.
			Class<?> clazz = classLoader.loadClass("com.ibm.ast.ws.uddi.registry.v9.taxonomy.internal.command.UpdateCategoryTModelCommand");
			Method execMethod;
			Method setCategroriesMethod;
			Method setBaseURLMethod;
			Method setSoapPortMethod;
			Method setSecureServerMethod;
			Method setUserNameMethod;
			Method setPasswordMethod;
			
			// Look up the stub's setters and execution method
			setCategroriesMethod = clazz.getMethod("setCategories", new Class[] { Category[].class } );
			setBaseURLMethod = clazz.getMethod("setBaseURL", new Class[] { String.class } );
			setSoapPortMethod = clazz.getMethod("setSoapPort", new Class[] { String.class } );
			setSecureServerMethod = clazz.getMethod("setSecureServer", new Class[] { boolean.class } );
			// The user name and password setters are looked up by the same names this class uses
			// for its own setters.
			setUserNameMethod = clazz.getMethod("setServerUserName", new Class[] { String.class } );
			setPasswordMethod = clazz.getMethod("setServerPassword", new Class[] { String.class } );
			execMethod = clazz.getMethod("execute", new Class[] { IProgressMonitor.class, IAdaptable.class } );

			Constructor<?> constructor = clazz.getConstructor( );
			// A fresh stub is created on each execute, so no settings carry over between runs.
			Object obj = constructor.newInstance( );
			// Setup parameters and execute the stub method
			setCategroriesMethod.invoke(obj, new Object[] { categories } );
			setBaseURLMethod.invoke(obj, new Object[] { baseURL } );
			setSoapPortMethod.invoke(obj, new Object[] { soapPort } );
			// The boolean is autoboxed to Boolean, and invoke unwraps it for the primitive
			// parameter.
			setSecureServerMethod.invoke(obj, new Object[] { secureServer } );
			setUserNameMethod.invoke(obj, new Object[] { userName } );
			setPasswordMethod.invoke(obj, new Object[] { password } );
			// The stub reports its errors through the environment of this command.
			clazz.getMethod("setEnvironment", new Class[] { IEnvironment.class } ).invoke(obj, new Object[] { getEnvironment() } );

			// The stub's status is returned unchanged.
			return (IStatus) execMethod.invoke(obj, new Object[] { monitor, adaptable } );
        } catch (InstantiationException e) {
        	return handleThrowable("InstantiationException in UpdateCategoryTModelCommand.execute()", e);
        } catch (InvocationTargetException e) {
        	// Any exception thrown inside a stub setter or its execute arrives here wrapped.
        	return handleThrowable("InvocationTargetException in UpdateCategoryTModelCommand.execute()", e);
        } catch (IllegalAccessException e) {
        	return handleThrowable("IllegalAccessException in UpdateCategoryTModelCommand.execute()", e);
        } catch (NoSuchMethodException e) {
        	return handleThrowable("NoSuchMethodException in UpdateCategoryTModelCommand.execute()", e);
        } catch (ClassNotFoundException e) {
        	return handleThrowable("ClassNotFoundException in UpdateCategoryTModelCommand.execute()", e);
        } 
	}
	
	/**
	 * Builds one error status from the message and cause, logs it through the plug-in activator
	 * and returns that same status to execute.
	 */
	private IStatus handleThrowable(String msg, Throwable ex){

		IStatus status = StatusUtils.errorStatus(msg, ex);
        Activator.getDefault().getLog().log(status);
        return status;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.uddi.registry.command.PublishUserTaxonomiesCommand#setRegistryType(com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType)
	 */
	@Override
	public void setRegistryType(WASPrivateUDDIRegistryType type) {
	}

	/**
	 * The array reference is kept as given and handed to the stub as is.
	 */
	public void setCategories(Category[] categories) {
		this.categories = categories;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	public void setSoapPort(String soapPort){
		this.soapPort = soapPort;
	}
	
	public void setServerPassword(String password) {
		this.password = password;
	}

	public void setSecureServer(boolean secureServer) {
		this.secureServer = secureServer;
	}

	public void setServerUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * The runtime location string becomes both the cache key and the base directory for the thin
	 * client and UDDI JARs. The server and its runtime must therefore be non-null.
	 */
	public void setServer(IServer server) {
		serverLocation = server.getRuntime().getLocation().toString();
	}
}
