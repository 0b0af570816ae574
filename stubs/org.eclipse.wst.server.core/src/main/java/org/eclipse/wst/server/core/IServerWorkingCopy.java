/* Stand-in for the WTP interface of that name: an editable server, registered by save. */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerWorkingCopy extends IServer {
	void setName(String name);

	IServer save(boolean force, IProgressMonitor monitor) throws CoreException;

	IServer saveAll(boolean force, IProgressMonitor monitor) throws CoreException;
}
