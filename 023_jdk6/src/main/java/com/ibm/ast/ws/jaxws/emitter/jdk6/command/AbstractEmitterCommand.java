package com.ibm.ast.ws.jaxws.emitter.jdk6.command;

import com.ibm.ast.ws.jaxws.emitter.jdk6.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.jdk6.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.ActiveBundleDirectoryFilter;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerUtil;
import org.osgi.framework.Bundle;

/**
 * Base for commands that run generator tools through a class loader built from the installation of
 * a server runtime. Loaders are cached statically per install path, so every instance shares them
 * until clearCache is called.
 */
public abstract class AbstractEmitterCommand extends AbstractDataModelOperation {
	
	private static Hashtable<String, URLClassLoader> classLoaderCache_;
	private IProject project_;
	protected URL[] classpathURLS;
	
	// When true, code generation uses a runtime found in the workspace
	// instead of the project's primary runtime
	protected boolean useStubRuntimeForCodeGen = false;
	
	/**
	 * Works out which runtime install to use, then builds or reuses a URLClassLoader over the
	 * libraries listed in the wasJaxwsLibs extension point, with curClassLoader as parent. Any
	 * failure while resolving the runtime is logged and rethrown as a no-runtime error.
	 */
	protected ClassLoader getServerClassLoader(ClassLoader curClassLoader)  throws Exception {
	    IPath wasInstallIPath = null;
	    IRuntime runtime = null;
	    try {
			IFacetedProject facetedProject = null;
	    	if( JavaUtil.isUnmanagedProject(project_)){
	    		// unmanaged projects use a WAS 7.0 runtime from the workspace
	    		runtime = findRuntimeFromWorkspace();
	 			// The trailing separator matters because the install path string is also the cache
	 			// key, so every branch must produce the same form for the same install.
	 			wasInstallIPath = runtime.getLocation().addTrailingSeparator();
	    	}else{
	    		// this is a managed project
		    	facetedProject = ProjectFacetsManager.create(project_);
		    	// A missing faceted project and an explicit request for a workspace runtime both
		    	// bypass the project's primary runtime.
		    	if( facetedProject == null || useStubRuntimeForCodeGen){
		   			// no faceted project, or a workspace runtime was requested,
		    		// so look up a WAS 7.0 runtime in the workspace
		    		runtime = findRuntimeFromWorkspace();
		 			wasInstallIPath = runtime.getLocation().addTrailingSeparator();
		    	} else {
		    		if( facetedProject.getPrimaryRuntime() == null ){
		    			// no runtime is defined for this project, so do not do any generation
		    			throw new Exception(Messages.MSG_ERROR_NO_RUNTIME);
		    		}
		    		
		    		runtime = getPrimaryRuntime(facetedProject);
		    		wasInstallIPath = runtime.getLocation().addTrailingSeparator();
		    	}
	    	}
	    } catch (Exception e) {
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
			throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME, null), e);
	     }
	
		// check to see if the class loader cache exists, if not create it
		if (classLoaderCache_ == null) {
		    classLoaderCache_ = new Hashtable<String, URLClassLoader>();
		}
		
	  	// The key is the install path, so projects that resolve to the same install share one
	  	// loader, even though they have different project settings.
	  	URLClassLoader stubClassLoader = classLoaderCache_.get(wasInstallIPath.toString());
	
	  	// check to see if the class loader has been cached
		if (stubClassLoader == null) {
		    ArrayList<URL> urlList = new ArrayList<URL>();
		    // get the extension points
		    IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.ast.ws.jaxws.emitter.jdk6", "wasJaxwsLibs");
		    // This is only a default value; every waslib entry that has a directory overwrites it
		    // before it is used.
		    IPath wasBundlesIPath = wasInstallIPath.append("plugins").addTrailingSeparator();
	        String java_home = System.getProperty("java.home");
		    
		    // go through the bundles to load found in the plugin.xml
		    for (int i = 0; i < elements.length; i++) {
		    	if(elements[i].getName().equals("waslib") || elements[i].getName().equals("waslib32")) {
			    	String wasBundleId = elements[i].getAttribute("bundle");
			    	String eclipseBundleId = elements[i].getAttribute("eclipsebundle");
			    	String directory = elements[i].getAttribute("directory");
					String lib = elements[i].getAttribute("lib");
					// A bundle entry takes the first branch only when a directory is also given.
					// The active bundle directory under that folder is added, and nothing is added
					// when none is found.
					if(wasBundleId != null && !wasBundleId.equals("") && directory != null && !directory.equals("")){
				    	wasBundlesIPath = wasInstallIPath.append(directory).addTrailingSeparator();
				    	ActiveBundleDirectoryFilter filter = new ActiveBundleDirectoryFilter(wasBundlesIPath.toFile(), wasBundleId);
				    	String bundleDirectoryName = filter.getActiveBundleDirectoryName();
					    if( bundleDirectoryName != null ){
					    	urlList.add(wasBundlesIPath.append(bundleDirectoryName).toFile().toURL());
				    	}
			    	} else if( eclipseBundleId != null && !eclipseBundleId.equals("")) {
			    		// The whole root of an installed Eclipse bundle goes on the classpath.
			    		// This assumes the bundle id resolves; an unknown id leaves b null.
			    		Bundle b = Platform.getBundle(eclipseBundleId);
			    		URL url = b.getEntry("/");  
			    		URL fileURL = FileLocator.resolve(url);
			    		urlList.add(fileURL);
			    	} else {
			    		if( lib != null && !lib.equals("") && directory != null && !directory.equals("")){
					    	// the waslib element should have a lib attribute
			    			urlList.add(wasInstallIPath.append(directory).append(lib).toFile().toURL());
				    	}
			    	}
		    	}
		    	else {
		    		if(elements[i].getName().equals("javalib")) {
		    	        String directory = elements[i].getAttribute("directory");
		    	        String lib = elements[i].getAttribute("lib");
		    	        IPath javaHomepath = new Path(java_home);
		    	        IPath path = javaHomepath.addTrailingSeparator().append(directory).append(lib);
		    	        
		    	        File jarFile = path.toFile();
		    	        // If the jar is missing under java.home, the parent of java.home is tried
		    	        // next, for example jre/lib/x.jar retried as lib/x.jar next to the jre
		    	        // folder. The second path is used even if it is also missing.
		    	        if(!jarFile.exists())
		    	        {
		    	        	path = javaHomepath.removeLastSegments(1).addTrailingSeparator();
		    	        	path = path.append(directory).append(lib);
		    	        	jarFile = path.toFile();		    	       
		    	        } 
		    	        URL url = path.toFile().toURI().toURL();
		    	        urlList.add(url);
		    		}
		    	}
	        }
		    
			// The plugin's own stub.jar is always the last entry, so earlier libraries take
			// precedence for duplicate classes.
			urlList.add(FileLocator.resolve(JaxWSEmitterPlugin.getInstance().getBundle().getEntry("/runtime/stub.jar")));  //$NON-NLS-1$
	
	        URL[] urlArray = new URL[urlList.size()];
	        urlList.toArray(urlArray);
	        // classpathURLS is set only on the instance that builds the loader. Other instances
	        // fill it from the cached loader below.
	        classpathURLS = urlArray;  
	        stubClassLoader = new URLClassLoader(urlArray,curClassLoader);
	        classLoaderCache_.put(wasInstallIPath.toString(), stubClassLoader);	    
		}
		
		// When the loader came from the cache, this instance has not yet set the URLs, and callers
		// such as constructClasspath rely on them.
		if( classpathURLS == null ){
			classpathURLS = stubClassLoader.getURLs();
	    }
		return stubClassLoader;
	}
	
	/**
	 * Load the class through the server class loader.
	 * 
	 * @param className The class to load.
	 * @return The loaded class.
	 * @throws Exception thrown when loading a class.
	 */
	protected Class loadClass(ClassLoader curClassLoader, String className) throws Exception {
		ClassLoader cl = getServerClassLoader(curClassLoader);
	    return cl.loadClass(className);
	}
	
	protected IRuntime getPrimaryRuntime(IFacetedProject facetedProject){
		return FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
	}
	
	/**
	 * Scans the runtimes that support jst.ear 1.4 and considers only WAS v7.0 ones. The first
	 * non-stub runtime wins immediately; otherwise the last stub runtime seen is returned. Throws
	 * when neither exists.
	 */
	protected IRuntime findRuntimeFromWorkspace() throws Exception{
	
		// Look for a WAS 7.0 runtime. The first non-stub one is taken;
		// if only stub versions are available, the last one found is used.
		
		// Get all the runtimes supporting jst.ear 1.4.
		IRuntime[] runtimes = ServerUtil.getRuntimes("jst.ear", "1.4"); //$NON-NLS-1$ //$NON-NLS-2$
		IRuntime nonStubServerRuntime = null, stubServerRuntime = null;
		for( int i = 0; i < runtimes.length; i++ ){
			IRuntime serverRuntime = runtimes[i];
			if( !WASRuntimeUtil.isWASv70Runtime(serverRuntime)){
				continue;
			}
			if(!serverRuntime.isStub()){
				nonStubServerRuntime = serverRuntime;
				break;
			}else{
				stubServerRuntime = serverRuntime;
			}
		}
		if( nonStubServerRuntime == null ){
			if(stubServerRuntime == null){
				throw new Exception(Messages.MSG_ERROR_NO_RUNTIME);
			}
			return stubServerRuntime;
		}
		return nonStubServerRuntime;
	}
	
	
	public void setProject(IProject project){
		project_ = project;
	}

	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen) {
		this.useStubRuntimeForCodeGen = useStubRuntimeForCodeGen;
	}
	
	/**
	 * Drops every cached loader, for all instances, so the next call rebuilds from disk.
	 */
	public static void clearCache()
	{
		if (classLoaderCache_ != null)
			classLoaderCache_.clear();
	}
}
