package com.ibm.ast.ws.v61.consumption.j2ee14.command;

import com.ibm.ast.ws.jaxws.emitter.util.ActiveBundleDirectoryFilter;
import com.ibm.ast.ws.v61.consumption.j2ee14.messages.Messages;
import com.ibm.ast.ws.v61.consumption.j2ee14.plugin.EmitterLauncherPlugin;
import com.ibm.ast.ws.v61.emitterdata.j2ee14.JavaWSDLParameter;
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

/**
 * Command which delegates its execute method to the EmitterLauncher plugin.
 * 
 * A concrete class extending this class needs to know stub class name. Other
 * adapter methods are added to the concrete class itself as needed.
 * 
 * This class has a built-in logic to figure out the directories inside the WAS
 * runtime installation to load the stub class. For this, the concrete
 * class needs to have a valid EmitterData set as emitterData_.
 *
 */
public abstract class AbstractEmitterAdapterCommand extends com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand {
	
	/**
	 * A URLClassLoader instance to be used for loading the stub class.
	 * Loaders are shared between instances through stubClassLoaderCache_.
	 */
	private URLClassLoader stubClassLoader_;
	
	/**
	 * Installation directory of the WAS runtime as IPath object. 
	 */
	private IPath wasInstallIPath_;

	/**
	 * Cache of stubClassLoader_, keyed by WAS installation path
	 */
	private static Hashtable stubClassLoaderCache_ = new Hashtable();
		
	////////////////////////////////////////////
	// protected
	////////////////////////////////////////////
	
	/**
	 * Fully qualified name of the stub class. This variable must be initialized by the
	 * constructors of the child class.   
	 */
	protected String stubClassName_;
	
	/**
	 * A java.lang.Class object of the stub class.
	 */
	protected Class stubClass_;
	
	/**
	 * A java.lang.Object instantiating the stub class.
	 */
	protected Object stub_;
	
	/**
	 * Constructor which will be called by the constructor of the concrete class.
	 * @param stubClassName - name of the stub class.
	 */
	public AbstractEmitterAdapterCommand(String stubClassName) {
		//
		// Save the stub class name.
		//
		stubClassName_ = stubClassName;
	}
	
	/**
	 * Get the Project from EmitterData
	 * @return IProject, the Project of the EmitterData
	 */
	protected IProject getProject()
	{
		// Throws ClassCastException if emitterData_ is not a JavaWSDLParameter, and
		// NullPointerException if emitterData_ was never set.
		return ((JavaWSDLParameter)emitterData_).getProject();
	}
		
	/**
	 * Get the runtime for stub class loading. If a Java utility project without primary
	 * runtime uses the thin client classpath variable, the v6.1 stub runtime is returned,
	 * otherwise the stub jars are picked from the target server runtime.  
	 * @param facetedProject
	 * @return IRuntime
	 */
	protected IRuntime getPrimaryRuntime(IFacetedProject facetedProject)
	{
		IProject project = getProject();		
		//check whether the Java project uses the thin client classpath variable
		if (J2EEUtils.isJavaUtilityProject(project)) {
			// The classpath is scanned only for a Java utility project that has no primary
			// runtime; any other project falls through to the target runtime check below.
			if (facetedProject.getPrimaryRuntime() == null){				
				IPath v61ThinClientVariablePath = new Path("WAS_V61_WEBSERVICES_THINCLIENT");			
				IJavaProject javaproject =JavaCore.create(project);
				try {
					IClasspathEntry[] classPaths = javaproject.getRawClasspath();
					for (IClasspathEntry entry : classPaths) {
						// Only variable entries are compared, so a library or container entry with
						// the same path does not select the v6.1 stub runtime.
						if (entry.getEntryKind() == IClasspathEntry.CPE_VARIABLE){
							if (v61ThinClientVariablePath.equals(entry.getPath()))
								return ServerUtils.getWebSphereV61StubRuntime();
						}
					}
				} catch (JavaModelException e) {
				}
				  
			}
		} 
		// This line is also reached when the classpath could not be read, because the
		// JavaModelException above is swallowed.
		IRuntime runtime = FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
		//if runtime is a WAS v6.1 runtime, use it, otherwise just use V61 stub jars  
		return  (ServerUtils.isWASv61Runtime(runtime)?runtime:ServerUtils.getWebSphereV61StubRuntime());	
	}
	
	/**
	 * 
	 * Load the stub class dynamically specified by the given class name, and assign the stubClassLoader_.
	 * @param className - the fully qualified class name.
	 * @return Class instance of the stub class.
	 * 
	 * @exception Exception if unable to load the stubClass for any reason.
	 */
	protected Class loadStubClass(String className)throws Exception {
		IProject project = getProject();
		IPath wasInstallIPath = null;
		IRuntime runtime = null;
		
		//
		// Determine the runtime to use, from the faceted project or
		// otherwise from the command's runtime.
		//
		try {
			// Any failure while resolving the runtime, including a null location from
			// getLocation(), is rewrapped below as the no-runtime error.
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject != null) {				
				runtime = getPrimaryRuntime(facetedProject);
				wasInstallIPath = runtime.getLocation().addTrailingSeparator();
			}
			else if (this.runtime != null ){
				runtime = this.runtime;
				wasInstallIPath = runtime.getLocation().addTrailingSeparator();	
			}			
		}
		catch (Exception e) {
			throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME, null), e);			
		}

		//
		// If the runtime location is not available, then the runtime is not chosen
		//
		if (runtime == null || wasInstallIPath == null){
			// An empty Exception is chained as the cause so that callers always get a non-null
			// cause.
			throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME, null), new Exception());
		}
		else { 
			//Check to see if the Server location can be accessed.
			IPath runtimeLocation = runtime.getLocation();
			// A null location passes this check and is not reported here; only a location that is
			// set but missing on disk aborts.
			if (runtimeLocation != null && !runtimeLocation.toFile().exists()) { 
				//abort...
				throw new Exception(NLS.bind(Messages.MSG_ERROR_RUNTIME_LOCATION_INVALID_CHECK_PREFERENCES, runtime.getName()), new Exception());
			}

			//
			// If we are trying to load the stub from a different server than the previous stub then we need to create a new stubClassLoader_
			//
			try {
				// The cache key is the install path with a trailing separator, so the same runtime
				// always maps to one loader across instances.
				stubClassLoader_ = (URLClassLoader) stubClassLoaderCache_.get(wasInstallIPath);
		   } catch (Throwable e) {
		   	stubClassLoader_ = null;
		   }
			if (stubClassLoader_ == null) {
										
				// A stub runtime is always treated as IES 3.2, so it gets the waslib32 entries and
				// never the /lib3.1 jars.
				boolean isIES32Runtime = true;
				if (!runtime.isStub()){
					//check if it is IES 3.2
					ActiveBundleDirectoryFilter filter = new ActiveBundleDirectoryFilter(wasInstallIPath.append("plugins").toFile(),"org.eclipse.emf.ecore"); //$NON-NLS-1$
					String version = filter.getActiveBundleDirectoryName();
					// The runtime counts as IES 3.2 when its plugins directory holds an active
					// org.eclipse.emf.ecore bundle.
					if (version != null)
						isIES32Runtime = true;
					else 
						isIES32Runtime = false;
				} 
				// This field is set only on a cache miss, so it always matches the cache key that
				// is used in the put below.
				wasInstallIPath_ = wasInstallIPath;
											
				IPath wasBundlesIPath = wasInstallIPath.append("plugins").addTrailingSeparator(); 
				ArrayList urlList = new ArrayList();
				 //
                 // Build the list (URL[]) for the URLClassLoader to load the Stub class.
                 // This is being read from the extension point.
                 //
				
				IConfigurationElement[] configurationElements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.ast.ws.v61.consumption.j2ee14", "waslibs"); //$NON-NLS-1$ //$NON-NLS-2$
           // Entries are added in extension registry order, and the loader searches its URLs in
           // that same order.
           for (int i=0; i< configurationElements.length; i++) {
           	// A waslib entry always applies, while a waslib32 entry applies only to an IES 3.2
           	// runtime.
           	if (configurationElements[i].getName().equals("waslib") || (configurationElements[i].getName().equals("waslib32") && isIES32Runtime)) { //$NON-NLS-1$ //$NON-NLS-2$
           		String wasBundleId = configurationElements[i].getAttribute("bundle"); //$NON-NLS-1$
               String eclipseBundleId = configurationElements[i].getAttribute("eclipsebundle"); //$NON-NLS-1$
               String directory = configurationElements[i].getAttribute("directory"); //$NON-NLS-1$
               String lib = configurationElements[i].getAttribute("lib"); //$NON-NLS-1$
               // When several attributes are set, bundle with directory wins over eclipsebundle,
               // and eclipsebundle wins over lib with directory.
               if (wasBundleId != null && !wasBundleId.equals("") && directory != null && !directory.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
           			//Locate the bundle and add it to the list.
           			wasBundlesIPath = wasInstallIPath.append(directory).addTrailingSeparator();
           			ActiveBundleDirectoryFilter filter = new ActiveBundleDirectoryFilter(wasBundlesIPath.toFile(),wasBundleId);
						String bundleName = filter.getActiveBundleDirectoryName();
						// A WAS bundle that cannot be found in the directory is skipped without
						// any error.
						if (bundleName != null)
							urlList.add(wasBundlesIPath.append(bundleName).toFile().toURL());                 
                   }
                   else if (eclipseBundleId != null && !eclipseBundleId.equals("")){ //$NON-NLS-1$
                       // If no bundle with this id is installed, getBundle returns null and the
                       // next line fails with a NullPointerException.
                       org.osgi.framework.Bundle bundle = Platform.getBundle(eclipseBundleId);
                       urlList.add(FileLocator.resolve(bundle.getEntry("/"))); //$NON-NLS-1$
                   }
                   else if (lib != null && !lib.equals("") && directory != null && !directory.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
                       //Locate the lib and add it to the list.
                       urlList.add(wasInstallIPath_.append(directory).append(lib).toFile().toURL());                    
                   }
               }
           }
				
				//add stub.jar which is located as a jar inside EmitterLauncher plugin.
				urlList.add(FileLocator.resolve(EmitterLauncherPlugin.getDefault().getBundle().getEntry("/runtime/stub.jar"))); //$NON-NLS-1$
				
				// add jars from ws emitter adapter libraries
				addPluginLibraryJars(urlList, "/commonlib");
				// Only a non-IES 3.2 runtime gets the /lib3.1 jars, which are added after
				// /commonlib.
				if (!isIES32Runtime)
					addPluginLibraryJars(urlList, "/lib3.1");
														
				// The stub jar and the adapter jars come after the WAS libraries, so a class
				// present in both is loaded from the WAS libraries.
				URL[] urls = new URL[urlList.size()];
				urlList.toArray(urls);
		
				//
				// Create URLClassLoader. The parent class loader is one from which this class is loaded. 
					//
				stubClassLoader_ = new URLClassLoader (urls, this.getClass().getClassLoader()); 
				//
			// Cache this stub class loader to avoid unnecessary load time of stub class. 
			//
				stubClassLoaderCache_.put(wasInstallIPath_, stubClassLoader_);
			}
		}
		
		// 
		// Finally load the stub class and return it.
		//
		return (stubClassLoader_.loadClass (className));
	}
	
	/**
	 * Adds every entry under pluginLibEntryPath in the plugin bundle. getEntryPaths returns null
	 * for a missing path, which makes the loop fail with a NullPointerException.
	 */
	private void addPluginLibraryJars(ArrayList urlList, String pluginLibEntryPath)throws Exception{
		Enumeration adapterJars = EmitterLauncherPlugin.getDefault().getBundle().getEntryPaths(pluginLibEntryPath);
		while (adapterJars.hasMoreElements()) {
			String adapterJarPath = (String) adapterJars.nextElement();
			urlList.add(FileLocator.resolve(EmitterLauncherPlugin.getDefault().getBundle().getEntry(adapterJarPath)));
		}
	}
	
	/**
	 *
	 * Load the stub using stubClassName_. 
	 * @return Class instance of the stub class.
	 * 
	 * @exception Exception if unable to load the stubClass for any reason.
	 */
	protected Class loadStubClass()throws Exception {
		return loadStubClass(stubClassName_);
	}
	
	/**
	 * @see com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	public IStatus execute(IProgressMonitor monitor,final IAdaptable info) {
		// A non-IStatus return value from the stub would fail the cast and be reported as an error
		// status.
		IStatus status = Status.OK_STATUS;
		IEnvironment env = super.getEnvironment();
		try {
			//Loading stub class.
			stubClass_ = loadStubClass();
			//Create class object.
			stub_ = stubClass_.newInstance();
			//Using reflection, invoke setEmitterData(Object) within stub which passes the emitter data to the stub.
			Method method = stubClass_.getMethod("setEmitterData",new Class[] {  Object.class  });
			method.invoke(stub_, new  Object[] { emitterData_ });
			//Using reflection, invoke setEnvironment(IEnvironment) within stub which passes the environment to the stub.
			method = stubClass_.getMethod("setEnvironment",new Class[] {  IEnvironment.class  });
			method.invoke(stub_, new  Object[] { env });
			//Using reflection, invoke execute within stub.
			method = stubClass_.getMethod("execute",new Class[] { IProgressMonitor.class, IAdaptable.class });
			status = (IStatus)method.invoke(stub_, new  Object[] { monitor,info });
		}
		catch (Exception e) {
			// Exceptions raised inside the stub arrive wrapped in InvocationTargetException, whose
			// own message is often null; in that case the generic emitter message is used.
			String errorMsg = e.getMessage();
			if (errorMsg == null || errorMsg.equals("")){
				errorMsg = Messages.MSG_ERROR_INVOKE_EMITTER;				
			}
			status = StatusUtils.errorStatus(errorMsg, e);
		}
                
		//
		//Report the error or warning
		//
		if(status.getSeverity()!=IStatus.OK&&!"".equals(status.getMessage())){ //$NON-NLS-1$
			// Drop warnings of the WSDL2Java and WSDeploy stubs when the code generation context asks for no warnings
			if(status.getSeverity()==IStatus.WARNING&&WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext().isNoWarning()
			&&(stubClassName_.endsWith("WSDL2JavaStub")||stubClassName_.endsWith("WSDeployStub"))){ //$NON-NLS-1$ //$NON-NLS-2$
				// Turning the status into OK also skips reporting, because the report call below
				// only handles the status it is given.
				status=Status.OK_STATUS;
			}
			try {
				env.getStatusHandler().report(status);
			}catch (StatusException e) {
				// A StatusException on a warning means the report was rejected, so an error with
				// an empty message is returned; any other severity returns the original status.
				if(status.getSeverity()==IStatus.WARNING){
					return StatusUtils.errorStatus("");//$NON-NLS-1$
				}
			}
		}
		return status;
	
	}

	
	/*
	 * provide generic method for setting JavaWSDL parameter remove extra complexity in subclass
	 */ 
	public void setJavaWSDLParam(JavaWSDLParameter param){
		setEmitterData(param);		
	}
	
	/**
	 * Clear the stub class loader cache
	 */
	public static void clearCache() {
		// Later calls create new loaders; loaders already held in stubClassLoader_ fields stay in
		// use.
		if(stubClassLoaderCache_!=null)stubClassLoaderCache_.clear();
	}
}
