/* Stand-in for the WTP interface of that name: a kind of server, declared by the serverTypes extension point. */
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerType {
	String getId();

	String getName();

	IRuntimeType getRuntimeType();

	IServerWorkingCopy createServer(String id, IFile file, IRuntime runtime, IProgressMonitor monitor) throws CoreException;
}
