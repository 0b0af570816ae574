/* Stand-in for the server tools' helper that finds the configuration folders of an installed server: profiles are
 * the folders of <install>/profiles, and a profile's configuration is config/cells/<cell>/nodes/<node>. A null
 * profile name means the default profile, the first one by name. */
package com.ibm.ws.ast.st.v6.core.internal.jmx;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ibm.ws.ast.st.common.core.internal.config.WASConfigModelCommonHelper;
import com.ibm.ws.profile.registry.Profile;

public class WASConfigModelHelper {
	private static File firstFolder(File parent) {
		File[] folders = parent.listFiles(File::isDirectory);
		if (folders == null || folders.length == 0)
			return null;
		Arrays.sort(folders);
		return folders[0];
	}

	public static Profile[] getProfiles(String installDir) {
		List<Profile> profiles = new ArrayList<Profile>();
		File[] folders = installDir == null ? null : new File(installDir, "profiles").listFiles(File::isDirectory); //$NON-NLS-1$
		if (folders != null) {
			Arrays.sort(folders);
			for (File f : folders)
				profiles.add(new Profile(f.getName(), f));
		}
		return profiles.toArray(new Profile[0]);
	}

	public static String getProfileLocation(String installDir, String profileName) {
		if (installDir == null)
			return null;
		File profile = profileName == null ? firstFolder(new File(installDir, "profiles")) : new File(installDir, "profiles/" + profileName); //$NON-NLS-1$ //$NON-NLS-2$
		return profile == null || !profile.isDirectory() ? null : profile.getPath();
	}

	public static String getCellLevelLocation(String installDir, String profileName) {
		String profile = getProfileLocation(installDir, profileName);
		return profile == null ? null : WASConfigModelCommonHelper.getCellLevelLocation(profile);
	}

	public static String getNodeLevelLocation(String installDir, String profileName) {
		String cell = getCellLevelLocation(installDir, profileName);
		File node = cell == null ? null : firstFolder(new File(cell, "nodes")); //$NON-NLS-1$
		return node == null ? null : node.getPath();
	}
}
