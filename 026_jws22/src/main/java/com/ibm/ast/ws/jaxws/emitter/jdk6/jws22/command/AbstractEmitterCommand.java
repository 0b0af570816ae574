package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command;

import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.plugin.JaxWSEmitterPlugin;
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
	 * Shared by every command and keyed by the runtime install path with a trailing separator, so
	 * all commands on the same runtime reuse one loader until clearCache() runs.
	 */
	private static Hashtable<String, URLClassLoader> classLoaderCache_;

	private IProject project_;
	
	protected URL[] classpathURLS;
	
	protected boolean useStubRuntimeForCodeGen = false;
 
	protected ClassLoader getServerClassLoader(ClassLoader curClassLoader)
			throws Exception {
		IPath wasInstallIPath = null;
		IRuntime runtime = null;
		try {			

			if (JavaUtil.isUnmanagedProject(project_)) {
				runtime = findRuntimeFromWorkspace();
				wasInstallIPath = runtime.getLocation().addTrailingSeparator();			
			} else {
				IFacetedProject facetedProject = ProjectFacetsManager.create(project_);
				if(facetedProject != null && !useStubRuntimeForCodeGen) {
					// Throw if we have no Runtime
					if (facetedProject.getPrimaryRuntime() == null) {
						throw new Exception(Messages.MSG_ERROR_NO_RUNTIME);
					}
					// Get the runtime associated with the project		
					runtime = getPrimaryRuntime(facetedProject);
					wasInstallIPath = runtime.getLocation().addTrailingSeparator();				
				} else {
					// Either this is not a faceted project or the stub runtime was requested;
					// use a runtime found in the workspace (throws if there is none).
					runtime = findRuntimeFromWorkspace();
					wasInstallIPath = runtime.getLocation().addTrailingSeparator();
				}
			}
		} catch (Exception e) {
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
			// Any failure in finding the runtime, including a null location, is logged with its
			// cause and then reported to the caller as the single no-runtime error.
			throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME, null), e);
		} 
		
		
		// Created lazily here and never synchronized; the Hashtable keeps single get and put calls
		// consistent, but two callers can both miss and build a loader.
		if (classLoaderCache_ == null) {
			classLoaderCache_ = new Hashtable<String, URLClassLoader>();
		}
		
		// check whether classloader has been cached
		URLClassLoader stubClassLoader = classLoaderCache_.get(wasInstallIPath.toString());
		// On a cache hit the URL list is not rebuilt, so classpathURLS only comes from this block
		// the first time a given install path is seen.
		if (stubClassLoader == null) {

			
			IPath wasBundlesIPath = wasInstallIPath.append("plugins").addTrailingSeparator();
			
			// a list of the urls of the jars necessary for stub generation

			ArrayList<URL> urlList = new ArrayList<URL>();
			
			// Get the jws extension point
			IConfigurationElement[] elements = Platform.getExtensionRegistry()
					.getConfigurationElementsFor(
							"com.ibm.ast.ws.jaxws.emitter.jdk6.jws22",
							"wasJaxwsLibs");
			
			String java_home = System.getProperty("java.home");

			for (int i = 0; i < elements.length; i++) {
				// add jars to classpath
				if (elements[i].getName().equals("waslib")
						|| elements[i].getName().equals("waslib32")) {
					String wasBundleId = elements[i]
							.getAttribute("bundle");
					String eclipseBundleId = elements[i]
					          			.getAttribute("eclipsebundle");
					String directory = elements[i]
							.getAttribute("directory");
					String lib = elements[i].getAttribute("lib");
					if ( wasBundleId != null && !wasBundleId.equals("")
							&& directory != null && !directory.equals("")) {
						// Each WAS bundle entry resolves against its own directory, replacing the
						// default "plugins" path set above.
						wasBundlesIPath = wasInstallIPath.append(directory).addTrailingSeparator();
						
						ActiveBundleDirectoryFilter filter = new ActiveBundleDirectoryFilter(
								wasBundlesIPath.toFile(),
								wasBundleId);
						String bundleDirectoryName = filter
								.getActiveBundleDirectoryName();
						// If the filter finds no matching bundle directory, the entry is skipped
						// without an error.
						if (bundleDirectoryName != null) {
							  urlList.add(wasBundlesIPath
									.append(bundleDirectoryName)
									.toFile().toURL() );
						}					
					} else if (eclipseBundleId != null && ! eclipseBundleId.equals("")) {
						
						// Resolves the bundle root from the running platform rather than from the
						// runtime install.
						urlList.add(FileLocator.resolve(Platform.getBundle(
								eclipseBundleId).getEntry("/")));
					} else if (lib != null && !lib.equals("")
							&& directory != null && !directory.equals("")) {
						urlList.add(wasInstallIPath.append(
								directory).append(lib).toFile().toURL());
					}
				} else if (elements[i].getName().equals("javalib")) {
					String directory = elements[i]
							.getAttribute("directory");
					String lib = elements[i].getAttribute("lib");
					IPath javaHomepath = new Path(
							java_home);
					//check java_home
					IPath path = javaHomepath
							.addTrailingSeparator().append(directory)
							.append(lib);
					File jarFile = path.toFile();
					// Covers java.home pointing at a JRE nested inside a JDK: for example,
					// /jdk/jre with directory "lib" and lib "tools.jar" falls back to
					// /jdk/lib/tools.jar. The fallback path is added even if it does not exist
					// either.
					if (!jarFile.exists()) {
						//fall back to the parent of java_home
						path = javaHomepath.removeLastSegments(1)
								.addTrailingSeparator();
						path = path.append(directory).append(lib);
						jarFile = path.toFile();
					}
					URL url = path.toFile().toURI()
							.toURL();
					urlList.add(url);
				}

			}

			// add the stub jar shipped with this plugin
			urlList.add(FileLocator.resolve(JaxWSEmitterPlugin.getInstance()
					.getBundle().getEntry("/runtime/stub.jar")));
			URL[] urlArray = new URL[urlList.size()];
			urlList.toArray(urlArray);
			classpathURLS = urlArray;
			// The caller's loader is the parent, so under normal parent-first delegation classes
			// it can already see are loaded from it, not from these URLs.
			stubClassLoader = new URLClassLoader(urlArray, curClassLoader);
			classLoaderCache_.put(wasInstallIPath.toString(), stubClassLoader);
		}
		// Fills classpathURLS from the cached loader when this instance did not build it, so
		// constructClasspath in subclasses always sees the runtime classpath.
		if(classpathURLS == null){
			classpathURLS = stubClassLoader.getURLs();
		}
		return stubClassLoader;
	}

	protected Class loadClass(ClassLoader curClassLoader, String className)
			throws Exception {

		// Get the class loader for this project
		ClassLoader cl = getServerClassLoader(curClassLoader);

		// Load the class from this runtimes libs
		return cl.loadClass(className);
	}	
	
	protected IRuntime getPrimaryRuntime(IFacetedProject facetedProject) {
		return FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
	}
	
	protected IRuntime findRuntimeFromWorkspace() throws Exception {
		// Only runtimes that support EAR 1.4 are considered; of those, only WAS v8.0 ones are
		// used.
		IRuntime runtimes[] = ServerUtil.getRuntimes("jst.ear", "1.4");
		
		IRuntime nonStubServerRuntime = null;
		IRuntime stubServerRuntime = null;
		for (int i = 0; i < runtimes.length; i++) {
			IRuntime serverRuntime = runtimes[i];
			// Make sure we're dealing with a WASv80 Runtime
			if(WASRuntimeUtil.isWASv80Runtime(serverRuntime)) {
				// Prefer a non-stub runtime; remember a stub runtime
				// as a fallback in case no non-stub one is found.
				if (!serverRuntime.isStub()) {
					// We found an actual runtime, take it and stop looking
					nonStubServerRuntime = serverRuntime;
					// The first non-stub runtime wins, so any stub runtime already seen is
					// ignored.
					break;
				} else {
					// Keep the stub as a fallback (the last one seen wins)
					stubServerRuntime = serverRuntime;	
				}
			}
		}
		
		// If we selected a non-stub then go with that....
		if (nonStubServerRuntime == null) {
			// No non-stub runtime was found; without a stub either
			// there is no runtime to use.
			if(stubServerRuntime == null) {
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
	 * Drops the cached loaders so the next call rebuilds them, for example after the runtime
	 * install changes; the loaders themselves are not closed.
	 */
	public static void clearCache()
	{
		if (null != classLoaderCache_)
			classLoaderCache_.clear();
	}

	/** The file path of a runtime URL, with escapes such as %20 decoded; the URL's file part when it is no file URI. */
	protected static String toPath(URL url) {
		try {
			return new File(url.toURI()).getPath();
		} catch (Exception e) {
			return url.getFile();
		}
	}
}
