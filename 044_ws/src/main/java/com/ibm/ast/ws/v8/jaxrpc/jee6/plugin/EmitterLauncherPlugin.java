package com.ibm.ast.ws.v8.jaxrpc.jee6.plugin;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the emitter stubs of the server v8.0: its debug option turns on their debug output.
 */
public class EmitterLauncherPlugin extends Plugin {

	private static EmitterLauncherPlugin plugin;

	public EmitterLauncherPlugin() {
		super();
		// getDefault returns null until the framework constructs the plug-in.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// After stop, getDefault returns null again.
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static EmitterLauncherPlugin getDefault() {
		return plugin;
	}
}
