/* Stand-in for the server tools' runtime locator delegate: the profile of a stub runtime folder, the first folder of
 * its profiles/ (the development profile that a stub runtime ships with). */
package com.ibm.ws.ast.st.core.internal.runtime;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.IPath;

public class WASRuntimeLocatorDelegate {
	/** The folder of the stub runtime's profile; null when it has none. */
	public static IPath getRuntimeStubProfileLocation(IPath runtimeStubLocation) {
		File[] profiles = runtimeStubLocation.append("profiles").toFile().listFiles(File::isDirectory); //$NON-NLS-1$
		if (profiles == null || profiles.length == 0)
			return null;
		Arrays.sort(profiles);
		return runtimeStubLocation.append("profiles").append(profiles[0].getName()); //$NON-NLS-1$
	}
}
