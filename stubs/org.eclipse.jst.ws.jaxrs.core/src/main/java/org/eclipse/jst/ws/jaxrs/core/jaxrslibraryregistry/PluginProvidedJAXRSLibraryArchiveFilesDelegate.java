/* Stand-in for the WTP class of that name: lists the jars of a JAX-RS library that a plug-in provides
 * (archiveFilesDelegate of the pluginProvidedJaxrsLibraries extension point). */
package org.eclipse.jst.ws.jaxrs.core.jaxrslibraryregistry;

import java.util.ArrayList;
import java.util.List;

public abstract class PluginProvidedJAXRSLibraryArchiveFilesDelegate {
	private final List<String> archiveFiles = new ArrayList<String>();

	/** Adds each jar of the library through addArchiveFileFromFullPath. */
	public abstract void getArchiveFiles() throws Exception;

	protected void addArchiveFileFromFullPath(String fullPath) {
		if (!archiveFiles.contains(fullPath))
			archiveFiles.add(fullPath);
	}

	/** The jars getArchiveFiles found, afresh on each call. */
	public List<String> collectArchiveFiles() throws Exception {
		archiveFiles.clear();
		getArchiveFiles();
		return new ArrayList<String>(archiveFiles);
	}
}
