/* Stand-in for the server tools' configuration helper: the cell folder of a profile, the first folder of
 * <profile>/config/cells. */
package com.ibm.ws.ast.st.common.core.internal.config;

import java.io.File;
import java.util.Arrays;

public class WASConfigModelCommonHelper {
	public static String getCellLevelLocation(String profileLocation) {
		File[] cells = new File(profileLocation, "config/cells").listFiles(File::isDirectory); //$NON-NLS-1$
		if (cells == null || cells.length == 0)
			return null;
		Arrays.sort(cells);
		return cells[0].getPath();
	}
}
