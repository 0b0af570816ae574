/*
 * Exposes localized error messages, which Eclipse NLS loads from the named properties bundle once,
 * when the class initializes, and assigns to each public static field.
 */
package com.ibm.ast.ws.v7.jaxrpc.jee5.messages;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings({"nls","restriction"})
public class Messages extends NLS {	
	
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.v7.jaxrpc.jee5.plugin"; //$NON-NLS-1$
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	// Each field name must match a key in the bundle.
	public static String MSG_ERROR_INVALID_RUNTIME;
	public static String MSG_ERROR_NO_RUNTIME;
	public static String MSG_ERROR_INVOKE_EMITTER;
	
	
}
