package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.wst.server.core.IRuntime;

/**
 * Tells the kinds of server whose JAX-WS tools the emitters run apart.
 */
public class ToolsEmitterUtil {

	public static enum WebSphereServerType {
		/** The full profile server: tools in bin/, scripts ending in .sh or .bat. */
		TRADITIONAL,
		/** The Liberty profile server: tools in bin/jaxws/. */
		LIBERTY,
		/** Not one of the maker's servers. */
		UNKNOWN
	}

	public static WebSphereServerType getWebSphereRuntimeType(IRuntime runtime) {
		if (runtime == null || runtime.getRuntimeType() == null)
			return WebSphereServerType.UNKNOWN;
		return getWebsphereServerFromFactoryId(runtime.getRuntimeType().getId());
	}

	public static WebSphereServerType getWebsphereServerFromFactoryId(String id) {
		if (id == null || !id.startsWith("com.ibm.ws.ast.st")) //$NON-NLS-1$
			return WebSphereServerType.UNKNOWN;
		return ServerUtils.isLibertyServer(id) ? WebSphereServerType.LIBERTY : WebSphereServerType.TRADITIONAL;
	}
}
