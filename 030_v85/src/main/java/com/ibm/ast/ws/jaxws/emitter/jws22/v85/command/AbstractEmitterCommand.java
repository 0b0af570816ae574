/*
 * Picks the server runtime for the project and builds a class loader over that runtime's
 * libraries, keeping one loader per install location in a cache shared by all instances.
 * getServerClassLoader chooses the runtime with findRuntimeFromWorkspace or the project's primary
 * runtime. It then assembles URLs from the JDK tools.jar, the bundle directories listed by the
 * wasJaxwsLibs extension point and this plugin's stub.jar. As a side effect it fills
 * classpathURLS. setProject must be called before any loader is requested, and clearCache drops
 * every cached loader.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.jws22.v85.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.jws22.v85.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.ActiveBundleDirectoryFilter;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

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
	 * Shared by all commands and keyed by the install path string; it is created on first use and
	 * emptied only by clearCache.
	 */
	private static Hashtable<String, URLClassLoader> classLoaderCache_ = null;
	protected IProject project_;
	/**
	 * Set by getServerClassLoader: to the URLs of a newly built loader, or, on a cache hit, to the
	 * cached loader's URLs if still null.
	 */
	protected URL[] classpathURLS;
	/**
	 * When true, a faceted project's primary runtime is ignored and the workspace search is used
	 * instead.
	 */
	protected boolean useStubRuntimeForCodeGen = false;
	
	public String getJavaVersion() {
		String javaVersion = System.getProperty("java.version");
		if (javaVersion != null) return javaVersion;
		return "1.6";
	}
    /**
     * Each "waslib" element needs a non-empty bundle and directory; the filter then names the
     * active bundle directory under install/directory. Elements missing either attribute, or with
     * no active directory, are skipped, so the list may be empty.
     */
    public static List<File> getWASLibraryFiles(IPath wasInstallIPath) {	
    	IPath wasBundlesIPath = wasInstallIPath.append("plugins").addTrailingSeparator();
		ArrayList<File> listOfFiles = new ArrayList<File>();	
		IConfigurationElement[] elements = 
			Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.ast.ws.jaxws.emitter.jws22.v85",
			"wasJaxwsLibs");
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].getName().equals("waslib")) {				
				String wasBundleId = elements[i].getAttribute("bundle");	
				String directory = elements[i].getAttribute("directory");
				if (wasBundleId != null && !wasBundleId.equals("") && directory != null && !directory.equals("")) {		
					wasBundlesIPath =  wasInstallIPath.append(directory).addTrailingSeparator();
					ActiveBundleDirectoryFilter filter = new ActiveBundleDirectoryFilter(wasBundlesIPath.toFile(), wasBundleId);
					String bundleDirectoryName = filter.getActiveBundleDirectoryName();	
					if (bundleDirectoryName != null) 
						listOfFiles.add(wasBundlesIPath.append(bundleDirectoryName).toFile());
					}		
			}
		}
		return listOfFiles;
	}

	/**
	 * Both unmanaged projects and projects without facets fall back to the workspace search; a
	 * faceted project with no primary runtime is an error.
	 */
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
				if (facetedProject == null || useStubRuntimeForCodeGen) {
					runtime = findRuntimeFromWorkspace();
					wasInstallIPath = runtime.getLocation().addTrailingSeparator();

				} else {
					if (facetedProject.getPrimaryRuntime() != null) {
						runtime = getPrimaryRuntime(facetedProject);
						wasInstallIPath = runtime.getLocation().addTrailingSeparator();

					}
					else {
						throw new Exception(Messages.bind(Messages.MSG_ERROR_NO_RUNTIME,project_.getName()));
					}
				}
			}
		} catch (Exception e) {
			JaxWSEmitterPlugin.getInstance().getLog().log(
					StatusUtils.errorStatus(e));
			throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME,project_.getName()),e);
		}


		if (classLoaderCache_ == null) {
			classLoaderCache_ = new Hashtable<String, URLClassLoader>();
		}


		// The key carries a trailing separator, so projects on the same install share one loader.
		URLClassLoader stubClassLoader = classLoaderCache_
				.get(wasInstallIPath.toString());
		if (stubClassLoader == null) {
			ArrayList<URL> urlList = new ArrayList<URL>();
			
			//Include the JDK's tools.jar
			String java_home = System.getProperty("java.home");
			// Resolved from java.home's parent, e.g. java.home /opt/jdk/jre gives
			// /opt/jdk/jre/../lib/tools.jar; it is placed first among this loader's URLs.
			File toolsJarFile = new Path(java_home).append("..").append("lib").append("tools.jar").toFile();
			urlList.add(toolsJarFile.toURI().toURL());			
			
			List<File> listOfBundles = getWASLibraryFiles(wasInstallIPath);
			for (File bundle: listOfBundles) {
				urlList.add(bundle.toURI().toURL());
			}			
			// stub.jar is resolved from this plugin's bundle to a URL and goes last, after the
			// runtime bundles.
			urlList.add(FileLocator.resolve(JaxWSEmitterPlugin.getInstance()
					.getBundle().getEntry("/runtime/stub.jar")));
			URL[] urlArray = new URL[urlList.size()];

			urlList.toArray(urlArray);
			classpathURLS = urlArray;
			// The caller's loader is the parent, so classes it can already see are delegated to it
			// first.
			stubClassLoader = new URLClassLoader(urlArray, curClassLoader);
			classLoaderCache_.put(wasInstallIPath.toString(), stubClassLoader);
		}
		// On a cache hit a fresh command has no URLs yet, so they are taken from the cached
		// loader.
		if (classpathURLS == null) {
			classpathURLS = stubClassLoader.getURLs();
		}

		return stubClassLoader;
	}

	protected Class loadClass(ClassLoader curClassLoader, String className)
			throws Exception {
		ClassLoader cl = getServerClassLoader(curClassLoader);
		return cl.loadClass(className);

	}

	protected IRuntime getPrimaryRuntime(IFacetedProject facetedProject) {
		return FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
	}

	/**
	 * Only runtimes that support jst.ear 1.4 and are v8.5 are considered. The first non-stub one
	 * wins at once; otherwise the last stub seen is returned; with neither it throws.
	 */
	protected IRuntime findRuntimeFromWorkspace() throws Exception {
		// Look for a WAS v8.5 runtime, preferring a non-stub one over a stub.
		IRuntime[] runtimes = ServerUtil.getRuntimes("jst.ear", "1.4"); //$NON-NLS-1$ //$NON-NLS-2$

		IRuntime nonStubServerRuntime = null;
		IRuntime stubServerRuntime = null;

		for (int i = 0; i < runtimes.length; i++) {
			IRuntime serverRuntime = runtimes[i];
			if (WASRuntimeUtil.isWASv85Runtime(serverRuntime)) {
				if (!serverRuntime.isStub()) {
					nonStubServerRuntime = serverRuntime;
					break;
				} else {
					stubServerRuntime = serverRuntime;
				}
			}
		}

		if (nonStubServerRuntime == null) {
			if (stubServerRuntime != null) {
				return stubServerRuntime;
			} else {
				throw new Exception(Messages.bind(Messages.MSG_ERROR_NO_RUNTIME,project_.getName()));
			}
		}
		return nonStubServerRuntime;
	}

	public void setProject(IProject project) {
		project_ = project;
	}

	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen) {
		this.useStubRuntimeForCodeGen = useStubRuntimeForCodeGen;
	}

	/**
	 * After clearing, the next getServerClassLoader call rebuilds the loader for its install path.
	 */
	public static void clearCache() {
		if (classLoaderCache_ != null) {
			classLoaderCache_.clear();
		}

	}

}
