/*
 * Localized error strings, filled by Eclipse NLS from a properties bundle when the class loads.
 */
package com.ibm.ast.ws.v8.jaxrpc.jee6.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.v8.jaxrpc.jee6.plugin"; //$NON-NLS-1$
    public static String MSG_ERROR_INVALID_RUNTIME;
    public static String MSG_ERROR_NO_RUNTIME;
    public static String MSG_ERROR_RUNTIME_LOCATION_INVALID_CHECK_PREFERENCES;
    public static String MSG_ERROR_INVOKE_EMITTER;
    public static String MSG_ERROR_THINCLIENTS_NOT_INSTALLED;

	static {
		// Each public static String field receives the bundle value keyed by its exact name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
