/* Stand-in for the WTP class of that name: the Java EE platform version that a module version belongs to. */
package org.eclipse.jst.j2ee.internal.common;

public class J2EEVersionUtil {
	private static final String[] TEXT = { "1.2", "1.3", "1.4", "5.0", "6.0", "7.0", "8.0" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final int[] ID = { 12, 13, 14, 50, 60, 70, 80 };

	/** The platform id of the module version in the table of versions (one per platform version), or -1. */
	private static int convert(String version, String[] versions) {
		for (int i = 0; i < versions.length; i++)
			if (versions[i] != null && versions[i].equals(version))
				return ID[i];
		return -1;
	}

	public static int convertWebVersionStringToJ2EEVersionID(String version) {
		return convert(version, new String[] { "2.2", "2.3", "2.4", "2.5", "3.0", "3.1", "4.0" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	public static int convertEJBVersionStringToJ2EEVersionID(String version) {
		return convert(version, new String[] { "1.1", "2.0", "2.1", "3.0", "3.1", "3.2", null }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	public static int convertAppClientVersionStringToJ2EEVersionID(String version) {
		return convert(version, new String[] { "1.2", "1.3", "1.4", "5.0", "6.0", "7.0", "8.0" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	public static int convertConnectorVersionStringToJ2EEVersionID(String version) {
		return convert(version, new String[] { null, "1.0", "1.5", null, "1.6", "1.7", null }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** "1.4", "5.0", ... for a platform id; null for an unknown one. */
	public static String getJ2EETextVersion(int id) {
		for (int i = 0; i < ID.length; i++)
			if (ID[i] == id)
				return TEXT[i];
		return null;
	}
}
