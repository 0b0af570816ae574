/* Stand-in for the server tools' runtime locator delegate: the profile of a stub runtime folder, the first folder of
 * its profiles/ (the development profile that a stub runtime ships with). */
package com.ibm.ws.ast.st.core.internal.runtime;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import com.ibm.ws.ast.st.v6.core.internal.jmx.WASConfigModelHelper;

public class WASRuntimeLocatorDelegate {
	/** The folder of the stub runtime's profile; null when it has none. */
	public static IPath getRuntimeStubProfileLocation(IPath runtimeStubLocation) {
		String profile = WASConfigModelHelper.getProfileLocation(runtimeStubLocation.toOSString(), null);
		return profile == null ? null : new Path(profile);
	}
}
