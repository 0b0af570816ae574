/*
 * Builds and caches a class loader over an application server's libraries so emitter commands can
 * load server-side tool classes. getServerClassLoader resolves the server install location from
 * the project's runtime, and getWASLibraryFiles turns extension-point contributions into library
 * files. The bundled stub.jar is appended, and the resulting URLClassLoader is stored in a static
 * cache keyed by that location. setProject must be called before loadClass, since the runtime
 * lookup reads project_.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.ActiveBundleDirectoryFilter;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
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

@SuppressWarnings("restriction")
public abstract class AbstractEmitterCommand extends AbstractDataModelOperation {

	/**
	 * Static, so one cache is shared by every subclass instance; keys are install path strings,
	 * and clearCache empties it.
	 */
	private static Hashtable<String, URLClassLoader> classLoaderCache_;
	protected IProject project_;
	/**
	 * Filled by getServerClassLoader with library URLs followed by the stub jar URL.
	 */
	protected URL[] classpathURLS;
	/**
	 * When true, a faceted project's primary runtime is ignored in favour of the workspace lookup.
	 */
	protected boolean useStubRuntimeForCodeGen = false;

	protected String getWasLibsExtensionNS() {
		return "com.ibm.ast.ws.jaxws.emitter"; //$NON-NLS-1$
	}

	protected String getWasLibsExtensionId() {
		return "wasJaxwsLibs"; //$NON-NLS-1$
	}

	/**
	 * Access the stub.jar on the internal bundle
	 * 
	 * @return URL to stub direct
	 * @throws IOException
	 */
	protected URL getEmitterStubJarURL() throws IOException {
		// Resolves the bundle-relative entry into a URL that a plain URLClassLoader can open.
		URL resolvedURL = FileLocator.resolve(
				JaxWSEmitterPlugin.getInstance().getBundle().getEntry(
						"/runtime/stub.jar")); //$NON-NLS-1$
		return resolvedURL;
	}

	/**
	 * Gather appropriate WAS library files based on contributions to the
	 * extension point
	 * 
	 * @param wasInstallIPath
	 * @return List<File> of WAS library files
	 */
	protected List<File> getWASLibraryFiles(IPath wasInstallIPath) {
		IPath wasBundlesIPath = wasInstallIPath.append("plugins")
				.addTrailingSeparator(); //$NON-NLS-1$
		List<File> fileList = new ArrayList<File>();
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] elements = reg.getConfigurationElementsFor(
				getWasLibsExtensionNS(), getWasLibsExtensionId());
		String java_home = System.getProperty("java.home");
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].getName().equals("waslib")
					|| elements[i].getName().equals(
							"waslib32")) {
				String wasBundleId = elements[i]
						.getAttribute("bundle");
				String directory = elements[i]
						.getAttribute("directory");
				String lib = elements[i].getAttribute("lib");
				// Without both a bundle id and a directory, the entry names a plain file; it is
				// added only when lib and directory are both non-empty, as install/directory/lib.
				if (wasBundleId == null || wasBundleId.equals("")
						|| directory == null || directory.equals("")) {
					if (lib != null && !lib.equals("") && directory != null
							&& !directory.equals("")) {//$NON-NLS-1$
						fileList.add(wasInstallIPath.append(directory).append(
								lib).toFile());
					}
				} else {
					// locate the active bundle directory
					wasBundlesIPath = wasInstallIPath.append(directory)
							.addTrailingSeparator();
					ActiveBundleDirectoryFilter filter = new ActiveBundleDirectoryFilter(
							wasBundlesIPath.toFile(), wasBundleId);
					String bundleDirectoryName = filter
							.getActiveBundleDirectoryName();
					// If no matching bundle directory is found under install/directory, the entry
					// contributes nothing.
					if (bundleDirectoryName != null) {
						fileList.add(wasBundlesIPath.append(bundleDirectoryName)
								.toFile());
					}
				}
			} else if (elements[i].getName().equals(
					"javalib")) {
				// Example: with java.home /opt/jdk/jre, directory lib and lib tools.jar, the first
				// try is /opt/jdk/jre/lib/tools.jar; if absent, the parent of java.home gives
				// /opt/jdk/lib/tools.jar.
				String directory = elements[i].getAttribute("directory");
				String lib = elements[i].getAttribute("lib");
				IPath javaHomepath = new Path(java_home);				
				IPath path = javaHomepath.addTrailingSeparator().append(directory).append(lib);
				File jarFile = path.toFile();
				if( ! jarFile.exists()) {
					path = javaHomepath.removeLastSegments(1).addTrailingSeparator(); 
					path = path.append(directory).append(lib);
					jarFile = path.toFile();
				}
				// The file is added whether or not the fallback exists.
				fileList.add(jarFile);
			}
		}
		return fileList;
	}

	/**
	 * Create a class loader with WAS libraries based on configured extension
	 * point contributions
	 * 
	 * @param curClassLoader
	 * @return ClassLoader
	 * @throws Exception
	 * 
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
				IFacetedProject facetedProject = ProjectFacetsManager
						.create(project_);
				if (facetedProject == null
						|| (facetedProject != null && useStubRuntimeForCodeGen)) {
					runtime = findRuntimeFromWorkspace();
					wasInstallIPath = runtime.getLocation()
							.addTrailingSeparator();
				} else {
					if (facetedProject.getPrimaryRuntime() == null) {
						throw new Exception(Messages.MSG_ERROR_NO_RUNTIME);
					}
					runtime = getPrimaryRuntime(facetedProject);
					wasInstallIPath = runtime.getLocation()
							.addTrailingSeparator();
				}
			}
		} catch (Exception e) {
			// Any failure here, including the no-runtime exception thrown above, is logged and
			// rethrown wrapped with the no-runtime message, keeping the original as cause.
			JaxWSEmitterPlugin.getInstance().getLog().log(
					StatusUtils.errorStatus(e));
			throw new Exception(NLS.bind(Messages.MSG_ERROR_NO_RUNTIME, null), e);
		}
		if (classLoaderCache_ == null) {
			classLoaderCache_ = new Hashtable<String, URLClassLoader>();
		}
		URLClassLoader stubClassLoader = classLoaderCache_.get(wasInstallIPath
				.toString());
		// The parent loader is the one passed on the call that builds the entry; later calls for
		// the same install reuse the cached loader whatever parent they pass.
		if (stubClassLoader == null) {
			List<File> fileList = getWASLibraryFiles(wasInstallIPath);
			// One extra slot holds the stub jar, so three library files give a four-element array
			// with the stub at index 3; library order follows the configuration elements.
			URL[] urlArray = new URL[fileList.size() + 1];
			int count = 0;
			for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {
				File file = (File) iterator.next();
				urlArray[count++] = file.toURI().toURL();
			}
			// adding runtime stub to classpath
			urlArray[count] = getEmitterStubJarURL();
			classpathURLS = urlArray;
			stubClassLoader = new URLClassLoader(urlArray, curClassLoader);
			classLoaderCache_.put(wasInstallIPath.toString(), stubClassLoader);
		}
		// On a cache hit, an earlier value of classpathURLS is kept; it is filled from the cached
		// loader only when still null.
		if (classpathURLS == null) {
			classpathURLS = stubClassLoader.getURLs();
		}
		return stubClassLoader;
	}
	
	/**
	 * Every call goes through getServerClassLoader, so the runtime lookup runs each time even when
	 * the loader is cached.
	 */
	protected Class loadClass(ClassLoader curClassLoader, String className) throws Exception {
		ClassLoader cl = getServerClassLoader(curClassLoader);
		return cl.loadClass(className);
	}

	protected IRuntime getPrimaryRuntime(IFacetedProject facetedProject) {
		// Converts the facet framework's runtime into the server framework's IRuntime.
		return FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
	}

	protected IRuntime findRuntimeFromWorkspace() throws Exception {
		ServerUtil.getRuntimes("jst.ear", "1.4"); //$NON-NLS-1$//$NON-NLS-2$
		IRuntime nonStubServerRuntime = null;
		IRuntime stubServerRuntime = null;
		if (nonStubServerRuntime == null) {
			if (stubServerRuntime == null) {
				throw new Exception(Messages.MSG_ERROR_NO_RUNTIME);
			} else {
				return stubServerRuntime;
			}
		} else {
			return nonStubServerRuntime;
		}
	}

	public void setProject(IProject project) {
		this.project_ = project;
	}

	/**
	 * Emptying the cache makes the next getServerClassLoader call rebuild its loader and re-read
	 * library contributions.
	 */
	public static void clearCache() {
		if (classLoaderCache_ != null) {
			classLoaderCache_.clear();
		}
	}

	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen) {
		this.useStubRuntimeForCodeGen = useStubRuntimeForCodeGen;
	}
}
