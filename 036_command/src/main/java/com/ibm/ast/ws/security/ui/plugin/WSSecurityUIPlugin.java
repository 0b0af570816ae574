package com.ibm.ast.ws.security.ui.plugin;

import java.util.MissingResourceException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The web services security plug-in; its strings are in plugin.properties.
 */
public class WSSecurityUIPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.ast.ws.security.ui"; //$NON-NLS-1$

	private static WSSecurityUIPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds, and cleared before super.stop.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static WSSecurityUIPlugin getDefault() {
		return plugin;
	}

	/** The string of a key of plugin.properties; a missing key gives the key. */
	public static String getMessage(String key) {
		try {
			// Goes through the running plug-in's bundle, so it needs plugin to be set, between
			// start and stop.
			return Platform.getResourceBundle(plugin.getBundle()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
