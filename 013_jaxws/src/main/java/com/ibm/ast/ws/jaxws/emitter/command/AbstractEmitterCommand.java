/*
 * Base for operations that load classes from a WebSphere runtime installation.
 * getServerClassLoader picks a runtime (the project's primary runtime, or one found in the
 * workspace), builds a URLClassLoader from libraries declared under the "wasJaxwsLibs" extension
 * point plus this plugin's stub.jar, and caches it by install path. The cache is static and shared
 * by all instances. setProject, and setUseStubRuntimeForCodeGen if needed, must be called before
 * loading, because runtime selection reads both fields.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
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

public abstract class AbstractEmitterCommand extends AbstractDataModelOperation {


    /**
     * Created lazily, keyed by install path with trailing separator, and shared by all subclasses;
     * emptied only by clearCache.
     */
    private static Hashtable<String, URLClassLoader> classLoaderCache_;
    private IPath wasInstallIPath_;
    private IProject project_;

    /**
     * Set from the list this instance builds; if the loader came from the cache, it is set from
     * that loader's URLs instead.
     */
    protected URL[] classpathURLS;
    protected boolean useStubRuntimeForCodeGen = false;

    protected ClassLoader getServerClassLoader(ClassLoader curClassLoader) throws Exception
    {
        // Unmanaged projects, non-faceted projects, or a set stub flag use the workspace search.
        // Otherwise the project's primary runtime is used and must exist.
        IPath wasInstallIPath = null;
        IRuntime runtime = null;
        try{
            // If this is a non-jst project find any runtime in the workspace.
            if(JavaUtil.isUnmanagedProject(project_)){
                runtime = findRuntimeFromWorkspace();
                wasInstallIPath = runtime.getLocation().addTrailingSeparator();
            }
            else{
                IFacetedProject facetedProject = ProjectFacetsManager.create(project_);
                // If we have stub runtime support enabled then continue to search the workspace
                // for a runtime.
                if(facetedProject == null || useStubRuntimeForCodeGen){
                    runtime = findRuntimeFromWorkspace();
                    wasInstallIPath = runtime.getLocation().addTrailingSeparator();
                }
                else{
                    if(facetedProject.getPrimaryRuntime() == null){
                        throw new Exception(Messages.MSG_ERROR_NO_RUNTIME);
                    }
                    // get runtime from project
                    runtime = getPrimaryRuntime(facetedProject);
                    wasInstallIPath = runtime.getLocation().addTrailingSeparator();
                }
            }
        }catch(Exception e){
            // log exception
            JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
            // Any failure above, including an exception thrown inside the try, is logged and
            // rethrown as one no-runtime exception carrying the cause.
            throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME, null), e);
        }

        if (classLoaderCache_ == null)
        {        
            classLoaderCache_ = new Hashtable<String, URLClassLoader>();        
        }
 
        // A cache hit skips the extension scan entirely.
        URLClassLoader stubClassLoader = classLoaderCache_.get(wasInstallIPath.toString());

        if (stubClassLoader == null)
        {
            wasInstallIPath_ = wasInstallIPath;
            IPath wasBundlesIPath = wasInstallIPath.append("plugins").addTrailingSeparator();
            ArrayList<URL> urlList = new ArrayList<URL>();

            // Elements are processed in registry order; only waslib, waslib32 and javalib names
            // contribute URLs, and others are ignored.
            IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.ast.ws.jaxws.emitter", "wasJaxwsLibs");
            String java_home = System.getProperty("java.home");
            for (int i=0; i<elements.length; i++)
            {
                if (elements[i].getName().equals("waslib") || elements[i].getName().equals("waslib32"))
                {

                    String wasBundleId = elements[i].getAttribute("bundle");
					String eclipseBundleId = elements[i].getAttribute("eclipsebundle");
                    String directory = elements[i].getAttribute("directory");
                    String lib = elements[i].getAttribute("lib");
                            
                  
                    // Precedence is bundle plus directory, then eclipsebundle, then lib plus
                    // directory. An element with none of these adds nothing.
                    if (wasBundleId!=null && !wasBundleId.equals("") && directory!=null && !directory.equals(""))
                    {
                    	wasBundlesIPath = wasInstallIPath.append(directory).addTrailingSeparator();
                    
                    
                        ActiveBundleDirectoryFilter filter = new ActiveBundleDirectoryFilter(wasBundlesIPath.toFile(), wasBundleId);
                        String bundleDirectoryName = filter.getActiveBundleDirectoryName();
                        // If the filter finds no matching bundle directory, nothing is added for
                        // this element.
                        if (bundleDirectoryName != null) {
                        	urlList.add( wasBundlesIPath.append(bundleDirectoryName).toFile().toURL() );
                        }
                    }
					else if (eclipseBundleId != null && !eclipseBundleId.equals("")) {
						urlList.add(FileLocator.resolve(Platform.getBundle(eclipseBundleId).getEntry("/")));
					}
                    else if (lib!=null && !lib.equals("") && directory!=null && !directory.equals(""))
                    {   
						// Added without checking that the file exists.
						urlList.add(wasInstallIPath.append(directory).append(lib).toFile().toURL());
                    } 
                }
				else if (elements[i].getName().equals("javalib"))
				{  
				    String directory = elements[i].getAttribute("directory");
					String lib = elements[i].getAttribute("lib");
									
					// append the path to where the jar file should exist
					IPath javaHomepath = new Path(java_home);
					IPath path = javaHomepath.addTrailingSeparator().append(directory).append(lib);
					File jarFile = path.toFile();
					// if the file is missing try again by appending directory and file to the parent directory
					if (!jarFile.exists()) { 
						path = javaHomepath.removeLastSegments(1).addTrailingSeparator();
						path = path.append(directory).append(lib);
						jarFile = path.toFile();						
					}
					// The fallback path is added even if it is also missing.
					URL url = path.toFile().toURI().toURL();  
					urlList.add(url); 
				}   
			}
                
		    // add the jars
		    urlList.add(FileLocator.resolve(JaxWSEmitterPlugin.getInstance().getBundle().getEntry("/runtime/stub.jar")));
            
            URL[] urlArray = new URL[urlList.size()];
            urlList.toArray(urlArray);
            classpathURLS = urlArray;
            // The parent is the class loader passed by the first caller for this path. Later
            // callers get the cached loader with that original parent.
            stubClassLoader = new URLClassLoader(urlArray, curClassLoader);
            classLoaderCache_.put(wasInstallIPath.toString(), stubClassLoader);
            
        }
        if (classpathURLS == null) {
        	classpathURLS = stubClassLoader.getURLs();
		}

        return stubClassLoader;
    }

    protected Class loadClass(ClassLoader curClassLoader, String className) throws java.lang.Exception
    {
        // Runtime selection runs on every call, but after the first call the loader comes from the
        // cache.
        ClassLoader cl = getServerClassLoader(curClassLoader);
        return cl.loadClass(className);
    }
    
    protected IRuntime getPrimaryRuntime (IFacetedProject facetedProject)
    {
        return FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
    }

    /**
     * Find a first appropriately configured runtime from the workspace to use.
     */
    protected IRuntime findRuntimeFromWorkspace() throws Exception{
        // Among runtimes supporting jst.ear 1.4 that are WAS v6.1 runtimes, returns the first
        // non-stub one with the WEBSERVICES feature pack. Failing that, it returns the last other
        // v6.1 runtime seen; if there is none, it throws.
        IRuntime serverRuntime;
        IRuntime nonStubServerRuntime=null;
        IRuntime stubServerRuntime = null;
        IRuntime[] runtimes = ServerUtil.getRuntimes("jst.ear", "1.4");
        for(int i=0; i<runtimes.length; i++) {
            serverRuntime = runtimes[i];
            if (WASRuntimeUtil.isWASv61Runtime(serverRuntime)) {
                // We found a legit runtime (must have webservices FP installed).
                // Return it.
                if ((!serverRuntime.isStub()) && (WASRuntimeUtil.isFeaturePackInstalled(serverRuntime, "WEBSERVICES"))) {
                    nonStubServerRuntime = serverRuntime;
                    break;
                }  
                else {
                    stubServerRuntime = serverRuntime;
                }
            }
        }
        if (nonStubServerRuntime == null) { 
            if (stubServerRuntime == null) {
                throw new Exception(Messages.MSG_ERROR_NO_RUNTIME);
            } else {
                return stubServerRuntime;
            }
        }
        return nonStubServerRuntime;
    }
    
    public void setProject(IProject project){
    	project_ = project;
    }

    /**
     * Clears the class loader cache.
     */
    public static void clearCache(){
        // Empties the shared table, so the next getServerClassLoader for any path rebuilds its
        // loader.
        if(classLoaderCache_ != null){
            classLoaderCache_.clear();
        }
    }

    /**
     * The cache key is only the install path, so a loader built under one setting of this flag is
     * reused under the other when both resolve to the same path.
     */
    public void setUseStubRuntimeForCodeGen(boolean value){
        useStubRuntimeForCodeGen = value;
    }
}
