package com.ibm.ast.ws.jaxrs.facet;

import java.io.File;
import java.io.FilenameFilter;

import org.osgi.framework.Version;

/*
 * Filters for jars based on the supplied root name (for example commons-collections-3.6.jar has a root name of commons-collections).
 * versionSearchParameter specified whether or not the highest or lowest version number will be returned.
 * 
 *
 */
public class FileVersionFilter implements FilenameFilter {
	/**
	 * Directory searched by getJar; it must exist, since list returns null otherwise and getJar
	 * would throw.
	 */
	private File jarDir;
	private String jarRootName;
	private int versionSearchParameter;
	public static final int VERSION_LOWEST = 0;
	public static final int VERSION_HIGHEST = 1;
	
	public FileVersionFilter(File jarDir, String jarRootName, int versionSearchParameter){
		this.jarDir = jarDir;
		this.jarRootName = jarRootName;
		this.versionSearchParameter = versionSearchParameter;
	}
	
	@Override
	public boolean accept(File dir, String name) {
		// Plain prefix match, so root "foo" also accepts "foo-bar-1.0.jar", whose version then
		// takes part in the comparison.
		if (name.startsWith(jarRootName)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Gets the highest or lowest version at the specified location, depending on versionSearchParameter
	 * 
	 * @return the full path to the selected jar, or null for an unknown versionSearchParameter
	 */
	public String getJar(){
		// Any other search value yields null instead of a path.
		if (versionSearchParameter == VERSION_HIGHEST || versionSearchParameter == VERSION_LOWEST){
			final String[] bundleNames = jarDir.list(this);
			String latestBundleName = null;
			
			// With no matching files latestBundleName stays null and the returned path ends in
			// "null".
			for (int i = 0; i < bundleNames.length; i++) {
				if (latestBundleName == null) {
					latestBundleName = bundleNames[i];
				} else {
					
					/** 
					 * We often find versions of only 3 parts such as pax-web-service-jetty-1.3.1.jar.
					 * But for compatibility we may also find versions with 4 parts like commons-collections-3.2.1.v20101113-r5107.jar.
					 * 
					 * We want to find the highest version regardless of what we find so parse the version non-lexographically :).
					 */
					try {
						Version isNewReturnVersion = new Version((bundleNames[i].substring(bundleNames[i].lastIndexOf("-") +1, bundleNames[i].lastIndexOf("."))));
						// The version is the text between the last hyphen and the last dot, e.g.
						// "x-3.2.1.jar" gives 3.2.1.
						Version returnVersion = new Version((latestBundleName.substring(latestBundleName.lastIndexOf("-") +1, latestBundleName.lastIndexOf("."))));
						if (versionSearchParameter == VERSION_HIGHEST){
							if (isNewReturnVersion.compareTo(returnVersion) > 0) {
								latestBundleName = bundleNames[i];
							}
						}
						else{
							// Strictly lower replaces, so on equal versions the first name listed is
							// kept.
							if (isNewReturnVersion.compareTo(returnVersion) < 0) {
								latestBundleName = bundleNames[i];
							}
						}			
					} catch (IllegalArgumentException e) {
						// A version that cannot be parsed takes no part: the jar chosen so far stays.
					}
				}
			}
			
			String returnJar = new StringBuilder(jarDir.getPath())
					.append(File.separator).append(latestBundleName).toString();
			return returnJar;
		
		}
		else{
			return null;
		}
	}
}
