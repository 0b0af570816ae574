/* Stand-in for the WTP interface of that name: the Java VM a server runtime runs on. */
package org.eclipse.jst.server.core;

import org.eclipse.jdt.launching.IVMInstall;

public interface IJavaRuntime {
	IVMInstall getVMInstall();
}
