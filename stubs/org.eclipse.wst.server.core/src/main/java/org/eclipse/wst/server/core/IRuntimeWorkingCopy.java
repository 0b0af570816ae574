/* Stand-in for the WTP interface of that name: an editable runtime, registered by save. */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeWorkingCopy extends IRuntime {
	void setName(String name);

	void setLocation(IPath location);

	void setStub(boolean stub);

	IRuntime save(boolean force, IProgressMonitor monitor) throws CoreException;
}
