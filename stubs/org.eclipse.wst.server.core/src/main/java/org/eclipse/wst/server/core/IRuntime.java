/* Stand-in for the WTP interface of that name: a server runtime installed on this machine (a folder and its type). */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntime {
	String getId();

	String getName();

	IPath getLocation();

	IRuntimeType getRuntimeType();

	/** A stub runtime holds only the jars to compile against, not a server that runs. */
	boolean isStub();

	IRuntimeWorkingCopy createWorkingCopy();

	void delete() throws CoreException;

	/** The adapter of that type: the runtime itself, or what the platform's adapter factories give. */
	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);
}
