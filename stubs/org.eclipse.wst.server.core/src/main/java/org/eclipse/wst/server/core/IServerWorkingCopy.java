/* Stand-in for the WTP interface of that name: an editable server, registered by save. */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerWorkingCopy extends IServer {
	void setName(String name);

	/** Adds the modules to those deployed to the server and takes the others away. */
	void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException;

	IServer save(boolean force, IProgressMonitor monitor) throws CoreException;

	IServer saveAll(boolean force, IProgressMonitor monitor) throws CoreException;
}
