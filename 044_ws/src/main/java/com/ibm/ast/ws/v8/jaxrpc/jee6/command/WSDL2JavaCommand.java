package com.ibm.ast.ws.v8.jaxrpc.jee6.command;

import com.ibm.ast.ws.jaxws.emitter.util.ActiveBundleDirectoryFilter;
import com.ibm.ast.ws.v8.emitterdata.jee6.JavaWSDLParameter;
import com.ibm.ast.ws.v8.jaxrpc.jee6.messages.Messages;
import com.ibm.ast.ws.v8.jaxrpc.jee6.plugin.EmitterLauncherPlugin;
import com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand;
import com.ibm.etools.webservice.was.consumption.command.AbstractWSDL2JavaCommand;
import com.ibm.etools.webservice.was.utils.ServerUtils;
import com.ibm.etools.webservice.was.utils.StatusUtils;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Command which delegates to the WSDL2Java stub of this plug-in (runtime/stub.jar), loaded in a class loader over
 * the server v8.0 runtime of the project, or the v8.0 stub runtime: its plugins/com.ibm.ws.runtime bundle, the
 * stub jar and WSDL4J. Loaders are shared by runtime location. The project is refreshed after the stub, so that the
 * files it wrote are in the workspace.
 */
public class WSDL2JavaCommand extends AbstractEmitterCommand implements AbstractWSDL2JavaCommand {

	private static final String STUB_CLASS_NAME = "com.ibm.ast.ws.v8.jaxrpc.jee6.stub.WSDL2JavaStub"; //$NON-NLS-1$

	/**
	 * Static and keyed by runtime location, so all commands share the loaders. Entries are never
	 * removed.
	 */
	private static Hashtable<IPath, URLClassLoader> stubClassLoaderCache_ = new Hashtable<IPath, URLClassLoader>();

	/**
	 * Cached per command, so the runtime resolved on first use sticks for this instance.
	 */
	private Object stub_;

	private Object getStub() throws Exception {
		if (stub_ != null)
			return stub_;
		IFacetedProject facetedProject = ProjectFacetsManager.create(((JavaWSDLParameter) emitterData_).getProject());
		// Without a faceted project, the command's own runtime field is used as it is.
		IRuntime runtime = facetedProject == null ? this.runtime : FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
		// A faceted project whose primary runtime is not v8 falls back to the v8 stub runtime.
		if (facetedProject != null && !ServerUtils.isWASv8Runtime(runtime))
			runtime = ServerUtils.getWebSphereV8StubRuntime();
		if (runtime == null || runtime.getLocation() == null)
			throw new Exception(Messages.MSG_ERROR_NO_RUNTIME);
		if (!runtime.getLocation().toFile().exists())
			throw new Exception(NLS.bind(Messages.MSG_ERROR_RUNTIME_LOCATION_INVALID_CHECK_PREFERENCES, runtime.getName()));

		URLClassLoader stubClassLoader = stubClassLoaderCache_.get(runtime.getLocation());
		if (stubClassLoader == null) {
			File plugins = runtime.getLocation().append("plugins").toFile(); //$NON-NLS-1$
			// Null when plugins holds no active com.ibm.ws.runtime bundle.
			String runtimeJar = new ActiveBundleDirectoryFilter(plugins, "com.ibm.ws.runtime").getActiveBundleDirectoryName(); //$NON-NLS-1$
			if (runtimeJar == null)
				throw new Exception(Messages.MSG_ERROR_INVALID_RUNTIME);
			URL[] urls = { new File(plugins, runtimeJar).toURI().toURL(),
					FileLocator.resolve(EmitterLauncherPlugin.getDefault().getBundle().getEntry("/runtime/stub.jar")), //$NON-NLS-1$
					FileLocator.resolve(Platform.getBundle("org.apache.servicemix.bundles.wsdl4j").getEntry("/")) }; //$NON-NLS-1$ //$NON-NLS-2$
			// The parent is this plug-in's loader, so IStatus and the other shared types are the
			// same classes on both sides. The casts at execute depend on that.
			stubClassLoader = new URLClassLoader(urls, getClass().getClassLoader());
			stubClassLoaderCache_.put(runtime.getLocation(), stubClassLoader);
		}
		stub_ = stubClassLoader.loadClass(STUB_CLASS_NAME).getDeclaredConstructor().newInstance();
		return stub_;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		try {
			Object stub = getStub();
			// The stub is called through reflection, so these method names and parameter types
			// must match the stub's.
			stub.getClass().getMethod("setEmitterData", Object.class).invoke(stub, emitterData_); //$NON-NLS-1$
			stub.getClass().getMethod("setEnvironment", IEnvironment.class).invoke(stub, getEnvironment()); //$NON-NLS-1$
			IStatus status = (IStatus) stub.getClass().getMethod("execute", IProgressMonitor.class, IAdaptable.class).invoke(stub, monitor, adaptable); //$NON-NLS-1$
			((JavaWSDLParameter) emitterData_).getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
			return status;
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			// An exception thrown inside the stub arrives wrapped in InvocationTargetException,
			// whose message is null here, so it gets the generic text.
			return StatusUtils.errorStatus(errorMsg == null || errorMsg.equals("") ? Messages.MSG_ERROR_INVOKE_EMITTER : errorMsg, e); //$NON-NLS-1$
		}
	}

	/**
	 * The Java identifier of an XML name, as the stub gives it; null when the stub cannot be loaded.
	 */
	public String xmlNameToJava(String xmlName) {
		try {
			Object stub = getStub();
			return (String) stub.getClass().getMethod("xmlNameToJava", String.class).invoke(stub, xmlName); //$NON-NLS-1$
		} catch (Exception e) {
			// Any failure, including a missing runtime, gives null rather than an exception.
			return null;
		}
	}
}
