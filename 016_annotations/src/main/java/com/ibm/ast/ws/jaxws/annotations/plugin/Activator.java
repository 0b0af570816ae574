package com.ibm.ast.ws.jaxws.annotations.plugin;

import org.eclipse.core.runtime.Plugin;

/**
 * The plug-in of the JAX-WS annotation support: implied values, the annotation validator and the
 * marker triggers.
 */
public class Activator extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.annotations"; //$NON-NLS-1$
	private static Activator plugin;

	public Activator() {
		// The framework constructs the plug-in, and getDefault returns null until it has done so.
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
