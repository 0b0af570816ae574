package com.ibm.ast.ws.binding.config.ui.plugin;

import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.ast.ws.binding.config.ui";

	// The shared instance
	private static Activator plugin;

	/**
	 * Stays null until start runs, so createGroup callers fail if the bundle has not been
	 * activated.
	 */
	private static UIUtils uiUtils = null;
	
	/**
	 * The constructor
	 */
	public Activator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		uiUtils = new UIUtils(PLUGIN_ID);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// uiUtils is not cleared here, so it keeps the instance created by the last start.
		plugin = null;
		super.stop(context);
	}

	public static UIUtils getUiUtils() {
		return uiUtils;
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
