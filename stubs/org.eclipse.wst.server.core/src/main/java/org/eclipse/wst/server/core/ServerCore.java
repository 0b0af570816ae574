/* Stand-in for the WTP class of that name: the runtimes, runtime types and servers of the workspace. */
package org.eclipse.wst.server.core;

import org.eclipse.wst.server.core.internal.ServerPlugin;

public final class ServerCore {
	private ServerCore() {
	}

	public static IRuntime[] getRuntimes() {
		return ServerPlugin.runtimes().values().toArray(new IRuntime[0]);
	}

	public static IRuntime findRuntime(String id) {
		return id == null ? null : ServerPlugin.runtimes().get(id);
	}

	public static IRuntimeType findRuntimeType(String id) {
		return id == null ? null : ServerPlugin.runtimeTypes().get(id);
	}

	public static IServerType findServerType(String id) {
		return id == null ? null : ServerPlugin.serverTypes().get(id);
	}

	public static IServer findServer(String id) {
		for (IServer server : getServers())
			if (server.getId().equals(id))
				return server;
		return null;
	}

	public static IServer[] getServers() {
		return ServerPlugin.servers().toArray(new IServer[0]);
	}

	/** The server the module was last published to: here the first server that holds it. */
	public static IServer getDefaultServer(IModule module) {
		IServer[] servers = ServerUtil.getServersByModule(module, null);
		return servers.length == 0 ? null : servers[0];
	}
}
