package com.ibm.ast.ws.jaxws.annotations.v9.plugin;

import org.eclipse.core.runtime.Plugin;

/**
 * The plug-in of the JAX-WS quick fixes for the server v9.0.
 */
public class Activator extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.annotations.v9"; //$NON-NLS-1$
	private static Activator plugin;

	public Activator() {
		// Set when the platform constructs the plug-in; getDefault is null before then.
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
