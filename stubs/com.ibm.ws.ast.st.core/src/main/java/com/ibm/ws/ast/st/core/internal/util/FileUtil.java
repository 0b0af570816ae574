/* Stand-in for the server tools' file helper. */
package com.ibm.ws.ast.st.core.internal.util;

import java.io.File;

public class FileUtil {
	/** The path with a separator at its end (the platform's, or '/'). */
	public static String ensureEndingPathSeparator(String path, boolean isPlatformSeparator) {
		char separator = isPlatformSeparator ? File.separatorChar : '/';
		return path.endsWith("/") || path.endsWith(File.separator) ? path : path + separator; //$NON-NLS-1$
	}
}
