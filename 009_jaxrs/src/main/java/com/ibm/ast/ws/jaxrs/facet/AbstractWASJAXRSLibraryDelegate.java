/*
 * Collects the jar files of a JAX-RS library from a feature pack folder found on a server runtime.
 * getArchiveFiles clears featurePackInstalled and passes each known runtime to
 * checkSpecificVersion. A subclass that finds the feature pack calls addIBMJars with its location.
 * That call sets the flag and walks the jaxrs folder below the location, adding one jar path per
 * jar it sees. featurePackInstalled is the state these calls share, and it must be cleared before
 * the runtimes are checked.
 */
package com.ibm.ast.ws.jaxrs.facet;

import com.ibm.ast.ws.jaxrs.common.plugin.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.ws.jaxrs.core.jaxrslibraryregistry.InvalidLibraryConfigurationException;
import org.eclipse.jst.ws.jaxrs.core.jaxrslibraryregistry.PluginProvidedJAXRSLibraryArchiveFilesDelegate;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public abstract class AbstractWASJAXRSLibraryDelegate extends
		PluginProvidedJAXRSLibraryArchiveFilesDelegate {
	protected boolean featurePackInstalled = false;

	/**
	 * Every known runtime is checked; the library is reported as misconfigured unless some check
	 * added the jars of a runtime (addIBMJars sets featurePackInstalled).
	 */
	public void getArchiveFiles() throws Exception{
		// The flag is cleared on every call, so a success from an earlier call cannot hide a
		// missing feature pack now.
		featurePackInstalled = false;
		IRuntime[] runtimes = ServerCore.getRuntimes();
		for (IRuntime rt : runtimes)
			checkSpecificVersion(rt);
		if (!featurePackInstalled)
			throw new InvalidLibraryConfigurationException(Messages.ERROR_WEB20FEP_NOTINSTALLED);
	}

	/**
	 * Implementations add the jars (addIBMJars) when this runtime carries the feature pack.
	 */
	abstract protected void checkSpecificVersion(IRuntime runtime) throws Exception;
	
	/**
		 * Adds IBM implementation jars to the libarycontainer.
		 * 
		 * @param location
		 */
	protected void addIBMJars(IPath location) {
		// The flag is set before any scan, so a location whose jaxrs folder holds no jars still
		// counts as installed and no exception follows.
		featurePackInstalled = true;
		String[] listOfJars = null;
		listOfJars = getAllJarFiles(location);
		for (String s : listOfJars) {
			addArchiveFileFromFullPath(s);
		}
	}

	public String getImplmentationProvidedServletClass() {
		return IJAXRSConstants.IBM_JAXRS_SERVLET_CLASSNAME;
	}

	/**
	 * Walks fepPath/web2fep/optionalLibraries/jaxrs breadth-first, using the list as a FIFO queue
	 * through remove(0). If the root folder does not exist, listFiles gives null and the result is
	 * an empty array.
	 */
	private String[] getAllJarFiles(IPath fepPath) {

		IPath rootPath = fepPath.append(IJAXRSConstants.WEB20_JAXRS_ROOT_PATH);
		File libdir = rootPath.toFile();

		final List<String> paths = new ArrayList<String>();
		File current = null;

		final List<File> queue = new ArrayList<File>(5);
		queue.add(libdir);

		do {
			current = queue.remove(0);
			final File[] members = current.listFiles();
			if (members != null && members.length > 0) {
				for (final File m : members) {
					if (m.isDirectory()) {
						queue.add(m);
					} else {
						final String mpath = m.getAbsolutePath();
						// The test runs on the full absolute path, so any jar whose path contains
						// "commons-codec-" is left out.
						if (mpath.endsWith(".jar") && !mpath.contains("commons-codec-")) {
							String thisJar = mpath.substring(mpath.lastIndexOf(File.separator) + 1);
							if (thisJar == null || thisJar.length() <= 0 || libdir == null || libdir.toString().length() <= 0){
								continue;
							}
							// The root name is the text before the last hyphen, so
							// "foo-bar-1.2.jar" gives "foo-bar". The filter then returns the
							// lowest-versioned jar in the same folder whose name starts with that
							// root.
							FileVersionFilter filter = new FileVersionFilter(current, thisJar.substring(0, thisJar.lastIndexOf("-")),
									FileVersionFilter.VERSION_LOWEST);
							IPath path = new Path(filter.getJar());
							paths.add(path.toString());
						}
					}
				}
			}

		} while (queue.size() > 0);
		return paths.toArray(new String[0]);

	}

}
