/* Stand-in for the WTP plug-in class of that name: holds the server and runtime the web service wizards start
   with. */
package org.eclipse.jst.ws.internal.consumption.ui.plugin;

import org.eclipse.jst.ws.internal.consumption.ui.preferences.PersistentServerRuntimeContext;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class WebServiceConsumptionUIPlugin extends AbstractUIPlugin {
	public static final String ID = "org.eclipse.jst.ws.consumption.ui"; //$NON-NLS-1$
	private static WebServiceConsumptionUIPlugin instance;
	private PersistentServerRuntimeContext serverRuntimeContext;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	public static WebServiceConsumptionUIPlugin getInstance() {
		return instance;
	}

	public synchronized PersistentServerRuntimeContext getServerRuntimeContext() {
		if (serverRuntimeContext == null)
			serverRuntimeContext = new PersistentServerRuntimeContext(getPreferenceStore());
		return serverRuntimeContext;
	}
}
