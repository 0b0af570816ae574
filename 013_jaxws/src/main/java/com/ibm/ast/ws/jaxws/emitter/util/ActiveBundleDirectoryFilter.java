package com.ibm.ast.ws.jaxws.emitter.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This class filters for the directory of the active bundle jar
 * 
 */
public class ActiveBundleDirectoryFilter implements FilenameFilter {

    private File bundlesParent_ = null;
    private String bundleRootName_ = null;
    private String bundleJarName_ = null;

    /**
     * bundleRootName is the symbolic bundle name without version, for example
     * "com.ibm.jaxws.thinclient".
     */
    public ActiveBundleDirectoryFilter(File bundlesParent, String bundleRootName) {
        bundlesParent_ = bundlesParent;
        bundleRootName_ = bundleRootName;
        bundleJarName_ = new StringBuffer(bundleRootName_).append(".jar").toString();
    }

    /*
     * @see FilenameFilter#accept(File, String)
     */
    public boolean accept(File dir, String name) {
        // Name starts with passed-in bundle root name
        // and is an exact match or starts with <bundleRootName>_<digit>
        if (name.startsWith(bundleRootName_)) {
            // The unversioned jar name is matched case-insensitively, while the startsWith check
            // above is case-sensitive.
            if (name.equalsIgnoreCase(bundleJarName_)) {
                return true;
            }
            int bundleRootNameLength = bundleRootName_.length();
            // Requires at least two characters after "_<digit>"; for example "a_1.jar" passes for
            // root "a", but "a_1" (length 3, not over 3) does not.
            if ((name.length() > bundleRootNameLength+2)
                    && (name.charAt(bundleRootNameLength) == '_')
                    && Character.isDigit(name.charAt(bundleRootNameLength+1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get active bundle directory
     * 
     * @return String active bundle directory name w/o path info
     */
    public String getActiveBundleDirectoryName() {
        // list() returns null if bundlesParent_ is not a readable directory, and the loop would
        // then throw.
        String[] bundleNames = bundlesParent_.list(this);
        String latestBundleName = null;

        for (int i = 0; i < bundleNames.length; i++) {
            // Picks the greatest name by plain string order, so "x_10" sorts before "x_9"; the
            // result is null when nothing matches.
            if (latestBundleName == null || bundleNames[i].compareTo(latestBundleName) > 0) {
                latestBundleName = bundleNames[i];
            }
        }
        return (latestBundleName);
    }

}
