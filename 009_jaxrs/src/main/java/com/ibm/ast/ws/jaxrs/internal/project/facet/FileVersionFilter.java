package com.ibm.ast.ws.jaxrs.internal.project.facet;

import java.io.File;
import java.io.FilenameFilter;

import org.osgi.framework.Version;

/**
 * A FilenameFilter that accepts files starting with a given root name and
 * picks the jar with the lowest or highest version among them.
 */
public class FileVersionFilter implements FilenameFilter {

	private File jarDir;
	private String jarRootName;
	private int versionSearchParameter;

	public static final int VERSION_LOWEST = 0;
	public static final int VERSION_HIGHEST = 1;

	public FileVersionFilter(File jarDir, String jarRootName, int versionSearchParameter) {
		this.jarDir = jarDir;
		this.jarRootName = jarRootName;
		this.versionSearchParameter = versionSearchParameter;
	}

	public boolean accept(File dir, String name) {
		if (name.startsWith(jarRootName))
			return true;
		return false;
	}

	/**
	 * Returns the path of the matching jar with the lowest or highest version,
	 * or null if the search parameter is neither VERSION_LOWEST nor VERSION_HIGHEST.
	 * The version is taken from the text between the last '-' and the last '.'.
	 */
	public String getJar() {
		if (versionSearchParameter == VERSION_HIGHEST || versionSearchParameter == VERSION_LOWEST) {
			// Matches on prefix only, so a root "foo" also accepts "foobar-1.0.jar".
			String[] bundleNames = jarDir.list(this);
			String returnVersion = null;
			for (int i = 0; i < bundleNames.length; i++) {
				if (returnVersion == null) {
					// The first match is taken as is and only parsed when compared.
					returnVersion = bundleNames[i];
				} else {
					try {
						// Version is the text between the last '-' and the last '.', e.g.
						// "foo-1.2.3.jar" gives "1.2.3"; a name without '.' after '-' throws.
						Version isNewReturnVersion = new Version(bundleNames[i].substring(bundleNames[i].lastIndexOf("-") + 1, bundleNames[i].lastIndexOf(".")));
						Version returnVersionCompared = new Version(returnVersion.substring(returnVersion.lastIndexOf("-") + 1, returnVersion.lastIndexOf(".")));
						if (versionSearchParameter == VERSION_HIGHEST) {
							if (isNewReturnVersion.compareTo(returnVersionCompared) > 0) {
								returnVersion = bundleNames[i];
							}
						} else {
							// On equal versions the earlier listed name is kept.
							if (isNewReturnVersion.compareTo(returnVersionCompared) < 0) {
								returnVersion = bundleNames[i];
							}
						}
					} catch (IllegalArgumentException e) {
						// A version that cannot be parsed takes no part: the jar chosen so far stays.
					}
				}
			}
			// When nothing matches, the loop never runs and the path ends in "null" rather than
			// returning null.
			return jarDir.getPath() + File.separator + returnVersion;
		}
		return null;
	}

}
