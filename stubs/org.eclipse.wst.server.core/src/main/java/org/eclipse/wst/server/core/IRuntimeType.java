/* Stand-in for the WTP interface of that name: a kind of server runtime, declared by the runtimeTypes extension point. */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeType {
	String getId();

	String getName();

	String getVersion();

	IRuntimeWorkingCopy createRuntime(String id, IProgressMonitor monitor) throws CoreException;
}
