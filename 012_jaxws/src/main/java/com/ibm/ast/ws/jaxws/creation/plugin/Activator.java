/*
 * Holds the running plug-in instance in a static field for getDefault(). start sets it once the
 * superclass has started and stop clears it first, so getDefault() gives null before start and
 * after stop.
 */
package com.ibm.ast.ws.jaxws.creation.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The JAX-WS creation plug-in.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.creation"; //$NON-NLS-1$

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
