package com.ibm.ast.ws.uddi.registry.v9.taxonomy.plugin;

import com.ibm.ast.ws.uddi.registry.v9.plugin.WebServiceUDDIRegistryV9Plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The v9 taxonomy plug-in. Its bundle also holds the classes of the v9 registry plug-in, which is started with it.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.ast.ws.uddi.registry.v9.taxonomy"; //$NON-NLS-1$

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// This bundle also holds the registry plug-in's classes, so that plug-in is created and
		// started here with the same context.
		new WebServiceUDDIRegistryV9Plugin().start(context);
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
