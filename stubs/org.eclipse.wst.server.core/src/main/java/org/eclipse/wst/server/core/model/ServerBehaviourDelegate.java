/* Stand-in for the WTP class of that name: how a server of a type is started and stopped. By default it only
 * changes the server's state. */
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;

public abstract class ServerBehaviourDelegate {
	private Server server;

	public final void initialize(Server server) {
		this.server = server;
	}

	public IServer getServer() {
		return server;
	}

	protected void setServerState(int state) {
		server.setServerState(state);
	}

	public void start(String launchMode) throws CoreException {
		setServerState(IServer.STATE_STARTED);
	}

	public void stop(boolean force) {
		setServerState(IServer.STATE_STOPPED);
	}
}
