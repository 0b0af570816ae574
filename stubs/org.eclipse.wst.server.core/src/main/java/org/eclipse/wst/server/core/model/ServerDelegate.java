/* Stand-in for the WTP class of that name: what a server type adds to its servers (their settings). */
package org.eclipse.wst.server.core.model;

import org.eclipse.wst.server.core.IServer;

public abstract class ServerDelegate {
	private IServer server;

	public final void initialize(IServer server) {
		this.server = server;
		initialize();
	}

	protected void initialize() {
	}

	public IServer getServer() {
		return server;
	}
}
