package com.ibm.ast.ws.jaxws.emitter.preferences;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import org.eclipse.core.runtime.Platform;

/**
 * The emitter's preferences, read from the plug-in's preference store.
 */
public class PreferencesContext {
	public static final String EXPOSE_METHODS_JAXWS216 = "exposeMethods_JAXWS216"; //$NON-NLS-1$

	/**
	 * Whether a service exposes its methods by the JAX-WS 2.1.6 rules (only the methods of classes that
	 * carry @WebService); off unless set.
	 */
	public boolean getExposeMethods_JAXWS216() {
		// A null context array means the service's default scope lookup. The default is false when
		// no scope sets the key.
		return Platform.getPreferencesService().getBoolean(JaxWSEmitterPlugin.PLUGIN_ID, EXPOSE_METHODS_JAXWS216, false, null);
	}
}
