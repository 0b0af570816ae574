/* Stand-in for the server tools' runtime helper. A runtime is of the maker's server at a level when its type id is
 * com.ibm.ws.ast.st.runtime.v<level>; a feature pack is installed in it when the runtime folder holds
 * properties/version/<feature pack>.product, an XML file whose <version> element gives the pack's version. */
package com.ibm.ws.ast.st.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.wst.server.core.IRuntime;

public class WASRuntimeUtil {
	public static final String RUNTIME_TYPE_PREFIX = "com.ibm.ws.ast.st.runtime.v"; //$NON-NLS-1$
	private static final List<String> LEVELS = Arrays.asList("60", "61", "70", "80", "85", "90"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	private static final Pattern VERSION = Pattern.compile("<version>\\s*([^<\\s]+)\\s*</version>"); //$NON-NLS-1$

	/** The level of the runtime ("61", "70", ...), or null for a runtime of another kind. */
	private static String level(IRuntime runtime) {
		if (runtime == null || runtime.getRuntimeType() == null)
			return null;
		String id = runtime.getRuntimeType().getId();
		return id.startsWith(RUNTIME_TYPE_PREFIX) ? id.substring(RUNTIME_TYPE_PREFIX.length()) : null;
	}

	private static boolean atLeast(IRuntime runtime, String level) {
		int i = LEVELS.indexOf(level(runtime));
		return i >= 0 && i >= LEVELS.indexOf(level);
	}

	public static boolean isWASv60Runtime(IRuntime runtime) {
		return "60".equals(level(runtime)); //$NON-NLS-1$
	}

	public static boolean isWASv61Runtime(IRuntime runtime) {
		return "61".equals(level(runtime)); //$NON-NLS-1$
	}

	public static boolean isWASv70Runtime(IRuntime runtime) {
		return "70".equals(level(runtime)); //$NON-NLS-1$
	}

	public static boolean isWASv80Runtime(IRuntime runtime) {
		return "80".equals(level(runtime)); //$NON-NLS-1$
	}

	public static boolean isWASv85Runtime(IRuntime runtime) {
		return "85".equals(level(runtime)); //$NON-NLS-1$
	}

	public static boolean isWASv9Runtime(IRuntime runtime) {
		return "90".equals(level(runtime)); //$NON-NLS-1$
	}

	public static boolean isWASv61OrLaterRuntime(IRuntime runtime) {
		return atLeast(runtime, "61"); //$NON-NLS-1$
	}

	public static boolean isWASv70OrLaterRuntime(IRuntime runtime) {
		return atLeast(runtime, "70"); //$NON-NLS-1$
	}

	public static boolean isWASv80OrLaterRuntime(IRuntime runtime) {
		return atLeast(runtime, "80"); //$NON-NLS-1$
	}

	public static boolean isWASv85OrLaterRuntime(IRuntime runtime) {
		return atLeast(runtime, "85"); //$NON-NLS-1$
	}

	private static File productFile(IRuntime runtime, String featurePack) {
		if (runtime == null || runtime.getLocation() == null)
			return null;
		return runtime.getLocation().append("properties").append("version").append(featurePack + ".product").toFile(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static boolean isFeaturePackInstalled(IRuntime runtime, String featurePack) {
		File f = productFile(runtime, featurePack);
		return f != null && f.isFile();
	}

	/** The version of the installed feature pack, or null when it is not installed or names none. */
	public static String getWASProductVersion(IRuntime runtime, String featurePack) {
		if (!isFeaturePackInstalled(runtime, featurePack))
			return null;
		try {
			Matcher m = VERSION.matcher(new String(Files.readAllBytes(productFile(runtime, featurePack).toPath()), "UTF-8")); //$NON-NLS-1$
			return m.find() ? m.group(1) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
