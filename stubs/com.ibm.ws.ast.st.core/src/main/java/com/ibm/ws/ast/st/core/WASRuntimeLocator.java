/* Stand-in for the server tools' runtime locator: the folder of the first server runtime of a level. The callers ask
 * by the tools' codes: 20 for an installed v6.0 runtime, 47 for an installed v9.0 runtime and 49 for a v9.0 stub
 * runtime (one that holds only the jars to compile against). */
package com.ibm.ws.ast.st.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public class WASRuntimeLocator {
	public static IPath getRuntimeLocation(byte runtimeCode) {
		String type;
		boolean stub = false;
		switch (runtimeCode) {
		case 20: type = "com.ibm.ws.ast.st.runtime.v60"; break; //$NON-NLS-1$
		case 47: type = "com.ibm.ws.ast.st.runtime.v90"; break; //$NON-NLS-1$
		case 49: type = "com.ibm.ws.ast.st.runtime.v90"; stub = true; break; //$NON-NLS-1$
		default: return null;
		}
		for (IRuntime rt : ServerCore.getRuntimes())
			if (rt.getRuntimeType() != null && rt.getRuntimeType().getId().equals(type) && rt.isStub() == stub && rt.getLocation() != null)
				return rt.getLocation();
		return null;
	}
}
