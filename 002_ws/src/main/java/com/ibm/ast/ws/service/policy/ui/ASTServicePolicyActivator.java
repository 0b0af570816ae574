package com.ibm.ast.ws.service.policy.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ASTServicePolicyActivator extends AbstractUIPlugin {

	// The shared instance
	private static ASTServicePolicyActivator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null after stop as well as before
		// start; callers must allow for null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static ASTServicePolicyActivator getDefault() {
		return plugin;
	}
}
