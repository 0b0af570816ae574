package com.ibm.ast.ws.atk.was.v7.ui.plugin;

import java.util.MissingResourceException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the web services binding and extension editors; its strings are in plugin.properties.
 */
public class Activator extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.ast.ws.atk.was.v7.ui"; //$NON-NLS-1$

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

	/** The string of a key of plugin.properties (a leading % is dropped); a missing key gives the key. */
	public static String getMessage(String key) {
		// The key must not be null, and the plug-in must be started, since plugin is null before
		// start. Only a missing key is caught. For example, "%PAGE_TITLE" is looked up as
		// "PAGE_TITLE".
		String k = key.startsWith("%") ? key.substring(1) : key; //$NON-NLS-1$
		try {
			return Platform.getResourceBundle(plugin.getBundle()).getString(k);
		} catch (MissingResourceException e) {
			return k;
		}
	}
}
