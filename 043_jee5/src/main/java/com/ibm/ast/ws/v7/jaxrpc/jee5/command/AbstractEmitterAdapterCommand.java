/*
 * Runs a code-generation step by loading a named stub class through a URLClassLoader built from a
 * WebSphere runtime install, then driving that stub by reflection. execute calls loadStubClass,
 * creates the stub, hands it the emitter data and environment, calls its execute and reports any
 * non-OK result to the environment's status handler. loadStubClass resolves the runtime from the
 * project's facets or the inherited runtime field. It then collects class path URLs from "waslib"
 * extension entries, the plug-in's stub.jar and its /lib entries. Built loaders sit in a static
 * table keyed by install path and are shared across instances until clearCache empties it.
 */
package com.ibm.ast.ws.v7.jaxrpc.jee5.command;

import com.ibm.ast.ws.jaxws.emitter.util.ActiveBundleDirectoryFilter;
import com.ibm.ast.ws.v7.emitterdata.jee5.JavaWSDLParameter;
import com.ibm.ast.ws.v7.jaxrpc.jee5.messages.Messages;
import com.ibm.ast.ws.v7.jaxrpc.jee5.plugin.EmitterLauncherPlugin;
import com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand;
import com.ibm.etools.webservice.was.consumption.plugin.WebServiceWasConsumptionPlugin;
import com.ibm.etools.webservice.was.utils.J2EEUtils;
import com.ibm.etools.webservice.was.utils.ServerUtils;
import com.ibm.etools.webservice.was.utils.StatusUtils;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;

public abstract class AbstractEmitterAdapterCommand extends AbstractEmitterCommand {

	/**
	 * Loader used by the latest loadStubClass call, either taken from the cache or newly built.
	 */
	private URLClassLoader stubClassLoader_;
	/**
	 * Set only when a new loader is built; it is the key that loader is cached under.
	 */
	private IPath wasInstallIPath_;

	// Stub class loader cache, keyed by runtime install path
	private static Hashtable<IPath, URLClassLoader> stubClassLoaderCache_ = new Hashtable<IPath, URLClassLoader>();
	/**
	 * Fully qualified name loaded by the no-argument loadStubClass; stubClass_ and stub_ below are
	 * filled in by execute.
	 */
	protected String stubClassName_;
	protected Class stubClass_;
	protected Object stub_;

	public AbstractEmitterAdapterCommand(String stubClassName) {
		stubClassName_ = stubClassName;
	}

	protected IProject getProject() {
		// Casts emitterData_, so subclasses holding another data type must override this.
		return((JavaWSDLParameter)emitterData_).getProject();
	}
	
	/**
	 * For a Java utility project with no primary runtime, a raw class path entry for the
	 * WAS_V7_WEBSERVICES_THINCLIENT variable selects the v7 stub runtime. Otherwise the facet's
	 * primary runtime is kept only if it is a WAS v7 runtime, and the stub runtime is used in its
	 * place.
	 */
	protected IRuntime getPrimaryRuntime(IFacetedProject facetedProject) {
		// If the primary runtime is not a WAS v7 runtime, fall back to the v7 stub runtime.
		IProject project = getProject();
		if ( J2EEUtils.isJavaUtilityProject(project) && facetedProject.getPrimaryRuntime()==null){
			// V7ThinClient 
			IPath v7ThinClientVariablePath = new Path("WAS_V7_WEBSERVICES_THINCLIENT");
			IJavaProject javaProject = JavaCore.create(project);
			try {
				IClasspathEntry[] classPathEntries = javaProject.getRawClasspath();
				for (IClasspathEntry classpathEntry : classPathEntries) {
					if( (classpathEntry.getEntryKind() == IClasspathEntry.CPE_VARIABLE) && (v7ThinClientVariablePath.equals( classpathEntry.getPath() )) ){						
						return ServerUtils.getWebSphereV7StubRuntime();
					}
				}
			} catch (JavaModelException e) {
				// no-op
			}
		}
		IRuntime runtime = FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
		return ServerUtils.isWASv7Runtime(runtime)? runtime : ServerUtils.getWebSphereV7StubRuntime();
	}

	protected Class loadStubClass(String className) throws Exception {
		IProject project = getProject();
		IPath wasInstallIPath = null;

		IRuntime runtime = null;
		try {
			//do runtime checks
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if(facetedProject != null){
				runtime = getPrimaryRuntime(facetedProject);
				// The trailing separator keeps cache keys uniform and lets later appends form
				// child paths.
				wasInstallIPath = runtime.getLocation().addTrailingSeparator();
			}
			else if(this.runtime != null){
				// Used only when the project has no faceted form.
				runtime = this.runtime;
				wasInstallIPath = runtime.getLocation().addTrailingSeparator();
			}
		} 
		catch (Exception e) {
			// Any failure while resolving the runtime, such as a null location, is reported as "no
			// runtime".
			throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME, null), e);
		}

		if ((runtime == null) || (wasInstallIPath == null)) {
			throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME, null), new Exception());			
		}
		
		IPath runtimeLocation = runtime.getLocation();
		if(runtimeLocation != null){
			// A location that is configured but absent on disk fails with the runtime's name in
			// the message.
			if(!runtimeLocation.toFile().exists()){
			    throw new Exception(NLS.bind(Messages.MSG_ERROR_RUNTIME_LOCATION_INVALID_CHECK_PREFERENCES, runtime.getName()), new Exception());
			}
		}
		
		// check for an existing ClassLoader for the current wasInstallIPath:
		try {
			// On a lookup failure the loader is set to null, so a fresh one is built below.
			stubClassLoader_ = stubClassLoaderCache_.get(wasInstallIPath);
		} 
		catch (Throwable t) {
			stubClassLoader_ = null;
		}

		// The loader is built only on a cache miss, so extension or plug-in jar changes are seen
		// only after clearCache.
		if (stubClassLoader_ == null) {
			wasInstallIPath_ = wasInstallIPath;

			IPath wasBundlesIPath = wasInstallIPath_.append("plugins").addTrailingSeparator(); //$NON-NLS-1$

			// construct URL[] array
			// (1) included bundles from application server
			// (2) jar files from this plug-in
			ArrayList<URL> urlList = new ArrayList<URL>();
			// Each "waslib" element is checked in this order: bundle plus directory adds the
			// active bundle directory under install/directory; eclipsebundle adds that Eclipse
			// bundle's root; lib plus directory adds the file install/directory/lib. Elements
			// matching none of these are skipped.
			IConfigurationElement configurationElementsArray[] = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.ast.ws.v7.jaxrpc.jee5", "waslibs");
			for (int i = 0; i < configurationElementsArray.length; i++) {
				if (configurationElementsArray[i].getName().equals("waslib")) {
					String wasBundleId = configurationElementsArray[i].getAttribute("bundle");
					String eclipseBundleId = configurationElementsArray[i].getAttribute("eclipsebundle");
					String directory = configurationElementsArray[i].getAttribute("directory");
					String lib = configurationElementsArray[i].getAttribute("lib");
					if ( (wasBundleId != null) && (!wasBundleId.equals("")) && (directory != null) && (!directory.equals("")) ) {
						wasBundlesIPath = wasInstallIPath_.append(directory).addTrailingSeparator(); //$NON-NLS-1$
	
						// get actual name of the bundle directory
						ActiveBundleDirectoryFilter bundleDirectoryFilter = new ActiveBundleDirectoryFilter(wasBundlesIPath.toFile(), wasBundleId);
						String bundleDirectoryName = bundleDirectoryFilter.getActiveBundleDirectoryName();
						// If no active bundle directory is found, the entry is silently left out.
						if (bundleDirectoryName != null) {
							urlList.add(wasBundlesIPath.append(bundleDirectoryName).toFile().toURL());
						}
					}
					else if ( (eclipseBundleId != null) && (!eclipseBundleId.equals("")) ) {
						// libraries provided by an Eclipse bundle
						urlList.add(FileLocator.resolve(Platform.getBundle(eclipseBundleId).getEntry("/")));
					} else if ( (lib != null) && (!lib.equals("")) && (directory != null) && (!directory.equals("")) ) {
						urlList.add(wasInstallIPath_.append(directory).append(lib).toFile().toURL()); 						
					}
				}
			}

			// stub.jar and then the /lib entries come after all waslib URLs, so within this loader
			// the runtime libraries are searched first.
			urlList.add(FileLocator.resolve(EmitterLauncherPlugin.getDefault().getBundle().getEntry("/runtime/stub.jar")));

			addPluginLibraryJars(urlList, "/lib");

			// create the URLClassLoader and save it into the cache
			URL[] urlArray = new URL[urlList.size()];
			urlList.toArray(urlArray);
			// Using this class's loader as parent makes shared types such as IStatus and
			// IEnvironment resolve to the caller's classes, which the reflective calls and casts
			// in execute rely on.
			stubClassLoader_ = new URLClassLoader(urlArray, this.getClass().getClassLoader());
			stubClassLoaderCache_.put(wasInstallIPath_, stubClassLoader_);
		}

		return stubClassLoader_.loadClass(className);
	}
	
	/**
	 * Resolves every bundle entry path listed under pluginLibEntryPath and appends each one to
	 * urlList.
	 */
	private void addPluginLibraryJars(ArrayList<URL> urlList, String pluginLibEntryPath) throws Exception {
		// add any jars under pluginLibEntryPath to the loader
		Enumeration adapterJars = EmitterLauncherPlugin.getDefault().getBundle().getEntryPaths(pluginLibEntryPath);
		while (adapterJars.hasMoreElements()) {
			String adapterJarPath = (String) adapterJars.nextElement();
			urlList.add(FileLocator.resolve(EmitterLauncherPlugin.getDefault().getBundle().getEntry(adapterJarPath)));
		}
	}

	protected Class loadStubClass() throws Exception {
		return loadStubClass(stubClassName_);
	}

	/**
	 * The stub must offer public setEmitterData(Object), setEnvironment(IEnvironment) and
	 * execute(IProgressMonitor, IAdaptable) returning IStatus. These are called in that order, so
	 * the stub has its data and environment before it runs.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {

		IStatus status = Status.OK_STATUS;
		IEnvironment env = super.getEnvironment();

		try {
			stubClass_ = loadStubClass();
			stub_ = stubClass_.newInstance();

			Method m = stubClass_.getMethod("setEmitterData", Object.class);
			m.invoke(stub_, emitterData_);
			m = stubClass_.getMethod("setEnvironment", IEnvironment.class);
			m.invoke(stub_, env);

			m = stubClass_.getMethod("execute", IProgressMonitor.class, IAdaptable.class);
			status = (IStatus) m.invoke(stub_, monitor, adaptable);
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			// A null or empty exception message falls back to the generic invoke-emitter message.
			if(errorMsg == null || errorMsg.equals("")){
				errorMsg = Messages.MSG_ERROR_INVOKE_EMITTER;
			}
			status = StatusUtils.errorStatus(errorMsg, e);
		}

		// Only non-OK statuses with a non-empty message are reported. A warning from a stub whose
		// name ends in WSDL2JavaStub or WSDeployStub becomes OK when the no-warning setting is on,
		// and that OK status is then passed to report.
		if (status.getSeverity() != IStatus.OK && !"".equals(status.getMessage())) { //$NON-NLS-1$
			//if no warning is set, the warning is downgraded to OK.
			  if( status.getSeverity() == IStatus.WARNING && 
					  WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isNoWarning()  &&
					  (stubClassName_.endsWith("WSDL2JavaStub") ||
							  stubClassName_.endsWith("WSDeployStub"))){
				  
				  status = Status.OK_STATUS;
			  }
			  try {
					env.getStatusHandler().report(status);
				} catch (StatusException e) {
					// A rejected warning turns into an error with an empty message; other rejected
					// severities return the original status.
					if(status.getSeverity() == IStatus.WARNING)
					{
					// warning was rejected, so the command returns an error
						return StatusUtils.errorStatus("");
					}
					
				}
		}
		return status;
	}
	
	public void setJavaWSDLParam(JavaWSDLParameter emitterParam) {
		// Stores the parameter as emitter data, which getProject later casts back.
		this.setEmitterData(emitterParam);
	}
	
	/*
	 * For static data cleanup
	 */
	public static void clearCache(){
		// Drops every cached loader; the next loadStubClass builds a new one.
		if(stubClassLoaderCache_!= null)
			stubClassLoaderCache_.clear();
	}
}
