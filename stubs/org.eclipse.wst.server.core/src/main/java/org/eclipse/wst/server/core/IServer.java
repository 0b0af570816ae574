/* Stand-in for the WTP interface of that name: a server defined on a runtime, with the modules deployed to it. */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IServer extends IAdaptable {
	int STATE_UNKNOWN = 0;
	int STATE_STARTING = 1;
	int STATE_STARTED = 2;
	int STATE_STOPPING = 3;
	int STATE_STOPPED = 4;

	/** Told when a start or stop has ended. */
	interface IOperationListener {
		void done(IStatus result);
	}

	IServerType getServerType();

	int getServerState();

	void start(String launchMode, IOperationListener listener);

	void stop(boolean force, IOperationListener listener);

	String getId();

	String getName();

	IRuntime getRuntime();

	IModule[] getModules();

	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);
}
