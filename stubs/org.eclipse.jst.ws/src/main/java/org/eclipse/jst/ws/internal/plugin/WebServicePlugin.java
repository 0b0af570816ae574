/* Stand-in for the WTP plug-in of that name: the web service preferences it keeps. */
package org.eclipse.jst.ws.internal.plugin;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jst.ws.internal.context.UDDIPreferenceContext;

public class WebServicePlugin extends Plugin {
	public static final String ID = "org.eclipse.jst.ws"; //$NON-NLS-1$
	private static WebServicePlugin instance;
	private UDDIPreferenceContext uddiPreferenceContext;

	public WebServicePlugin() {
		instance = this;
	}

	public static WebServicePlugin getInstance() {
		return instance;
	}

	public UDDIPreferenceContext getUDDIPreferenceContext() {
		if (uddiPreferenceContext == null)
			uddiPreferenceContext = new UDDIPreferenceContext();
		return uddiPreferenceContext;
	}
}
