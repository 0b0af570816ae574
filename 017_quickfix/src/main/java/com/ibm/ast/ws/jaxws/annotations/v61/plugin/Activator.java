package com.ibm.ast.ws.jaxws.annotations.v61.plugin;

import org.eclipse.core.runtime.Plugin;

/**
 * The plug-in of the JAX-WS quick fixes for the server v6.1 and its web services feature pack.
 */
public class Activator extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.annotations.v61"; //$NON-NLS-1$
	private static Activator plugin;

	public Activator() {
		// The framework constructs the plug-in, and getDefault returns null until it has done so.
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
