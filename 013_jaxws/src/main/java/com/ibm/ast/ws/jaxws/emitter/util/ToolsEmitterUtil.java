package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.wst.server.core.IRuntime;

/**
 * Tells the kinds of server whose JAX-WS tools the emitters run apart.
 */
public class ToolsEmitterUtil {

	public static enum WebSphereServerType {
		/** The full profile server: tools in bin/, scripts ending in .sh or .bat. */
		TRADITIONAL,
		/** The full profile server v8.5, whose tools run as scripts of its bin/ folder. */
		WAS_V85,
		/** The full profile server v9.0, whose tools run as scripts of its bin/ folder. */
		WAS_V9,
		/** The Liberty profile server: tools in bin/jaxws/. */
		LIBERTY,
		/** Not one of the maker's servers. */
		UNKNOWN
	}

	public static WebSphereServerType getWebSphereRuntimeType(IRuntime runtime) {
		// A runtime without a type gives UNKNOWN instead of failing.
		if (runtime == null || runtime.getRuntimeType() == null)
			return WebSphereServerType.UNKNOWN;
		return getWebsphereServerFromFactoryId(runtime.getRuntimeType().getId());
	}

	public static WebSphereServerType getWebsphereServerFromFactoryId(String id) {
		// Only ids of the com.ibm.ws.ast.st family count; any other id is UNKNOWN.
		if (id == null || !id.startsWith("com.ibm.ws.ast.st")) //$NON-NLS-1$
			return WebSphereServerType.UNKNOWN;
		// Liberty is tested first, so a Liberty id that holds .v85 is still LIBERTY.
		if (ServerUtils.isLibertyServer(id))
			return WebSphereServerType.LIBERTY;
		// .v85 is tested before .v90; an id with neither is TRADITIONAL.
		return id.contains(".v85") ? WebSphereServerType.WAS_V85 : id.contains(".v90") ? WebSphereServerType.WAS_V9 : WebSphereServerType.TRADITIONAL; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
