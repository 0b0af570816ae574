/*
 * Stops an `IServer` and blocks until the stop finishes. `execute` returns OK at once if the
 * server is already stopped. Otherwise it starts a stop with a listener that flips
 * `isServerStopCompleted`, polls that flag each second until it flips or the monitor is cancelled,
 * and then waits four more seconds. `setServer` must be called first.
 */
package com.ibm.ast.ws.uddi.registry.v9.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v9.plugin.WebServiceUDDIRegistryV9Plugin;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.server.core.IServer;

public class StopUDDIServerCommand extends AbstractDataModelOperation {

	private IServer server;

	/**
	 * Written by the listener's `done` callback and polled by the loop in `execute`; reset to
	 * false at the start of each run.
	 */
	private boolean isServerStopCompleted;

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		isServerStopCompleted = false;
		IServer.IOperationListener listener = new IServer.IOperationListener() {
			public void done(IStatus result) {
				isServerStopCompleted = true;
			}
		};

		monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_STOP_SERVER"), -1); //$NON-NLS-1$

		// An already-stopped server skips the stop request and the extra waiting entirely.
		if (server.getServerState() == IServer.STATE_STOPPED) {
			return Status.OK_STATUS;
		}

		server.stop(false, listener);

		try {
			// Cancelling the monitor ends the wait early, but the method still sleeps four seconds
			// and returns OK.
			while (!isServerStopCompleted && !monitor.isCanceled())
				Thread.sleep(1000);
			Thread.sleep(4000);
			return Status.OK_STATUS;
		} catch (InterruptedException e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v9", 0, WebServiceUDDIRegistryV9Plugin.getMessage("%MSG_ERROR_UNABLE_TO_STOP_SERVER"), e); //$NON-NLS-1$ //$NON-NLS-2$
			getEnvironment().getStatusHandler().reportError(status);
			return status;
		}
	}

	public void setServer(IServer server) {
		this.server = server;
	}

}
