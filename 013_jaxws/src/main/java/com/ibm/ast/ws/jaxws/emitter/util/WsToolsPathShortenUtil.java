package com.ibm.ast.ws.jaxws.emitter.util;

import java.io.File;
import java.util.List;

/**
 * Keeps the command lines of the JAX-WS tools under the length Windows allows.
 */
public class WsToolsPathShortenUtil {

	/** The length of the command line the arguments make, separators included. */
	public static int calculateArgsLength(List<String> args) {
		int length = 0;
		// One extra per argument for its separator; [ab, cde] gives 7.
		for (String arg : args)
			length += arg.length() + 1;
		return length;
	}

	/**
	 * Rewrites the classpath arguments (after -cp or -classpath) relative to the server folder, where
	 * the tool is started, and returns the folder to start it in.
	 */
	public static String shortenClassPathArgsOnWindows(List<String> args, File serverInstallDir) {
		String base = serverInstallDir.getAbsolutePath() + File.separator;
		// The loop stops before the last argument, so a trailing -cp with no value is left alone.
		for (int i = 0; i < args.size() - 1; i++) {
			if ("-cp".equals(args.get(i)) || "-classpath".equals(args.get(i))) { //$NON-NLS-1$ //$NON-NLS-2$
				StringBuilder sb = new StringBuilder();
				for (String entry : args.get(i + 1).split(File.pathSeparator)) {
					if (sb.length() > 0)
						sb.append(File.pathSeparatorChar);
					// Only entries under the server folder become relative: C:\was\lib\a.jar with
					// folder C:\was gives lib\a.jar.
					sb.append(entry.startsWith(base) ? entry.substring(base.length()) : entry);
				}
				args.set(i + 1, sb.toString());
			}
		}
		// The list is changed in place; the relative entries resolve only when the tool starts in
		// this folder.
		return serverInstallDir.getPath();
	}
}
