/* Stand-in for the server tools' runtime locator: the folder of the first server runtime of a level. The callers ask
 * by the tools' codes: 20 for an installed v6.0 runtime, 29 for an installed v6.1 runtime and 33 for a v6.1 stub
 * runtime, 35 for an installed v7.0 runtime and 37 for a v7.0 stub runtime, 39 for an installed v8.0 runtime and
 * 41 for a v8.0 stub runtime, 47 for an installed v9.0 runtime and 49 for a v9.0 stub runtime (one that holds only
 * the jars to compile against). */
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
		case 29: type = "com.ibm.ws.ast.st.runtime.v61"; break; //$NON-NLS-1$
		case 33: type = "com.ibm.ws.ast.st.runtime.v61"; stub = true; break; //$NON-NLS-1$
		case 35: type = "com.ibm.ws.ast.st.runtime.v70"; break; //$NON-NLS-1$
		case 37: type = "com.ibm.ws.ast.st.runtime.v70"; stub = true; break; //$NON-NLS-1$
		case 39: type = "com.ibm.ws.ast.st.runtime.v80"; break; //$NON-NLS-1$
		case 41: type = "com.ibm.ws.ast.st.runtime.v80"; stub = true; break; //$NON-NLS-1$
		case 47: type = "com.ibm.ws.ast.st.runtime.v90"; break; //$NON-NLS-1$
		case 49: type = "com.ibm.ws.ast.st.runtime.v90"; stub = true; break; //$NON-NLS-1$
		default: return null;
		}
		for (IRuntime rt : ServerCore.getRuntimes())
			if (rt.getRuntimeType() != null && rt.getRuntimeType().getId().equals(type) && rt.isStub() == stub && rt.getLocation() != null)
				return rt.getLocation();
		return null;
	}

	/** The folder of the first stub runtime of that code's level; null for a code of an installed runtime. */
	public static IPath getRuntimeStubLocation(byte runtimeCode, boolean anyStub) {
		return runtimeCode == 33 || runtimeCode == 37 || runtimeCode == 41 || runtimeCode == 49 ? getRuntimeLocation(runtimeCode) : null;
	}
}
