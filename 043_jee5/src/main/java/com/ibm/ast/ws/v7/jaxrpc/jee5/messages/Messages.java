/*
 * Holds localized error message texts; when the class loads, NLS fills each public static String
 * field from the plugin's resource bundle, matching field names to keys.
 */
package com.ibm.ast.ws.v7.jaxrpc.jee5.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{
   
	static {
		// initialize resource bundle
		NLS.initializeMessages("com.ibm.ast.ws.v7.jaxrpc.jee5.plugin",Messages.class);		
	}
	
	public static String MSG_ERROR_INVALID_RUNTIME;
	public static String MSG_ERROR_NO_RUNTIME;
	public static String MSG_ERROR_RUNTIME_LOCATION_INVALID_CHECK_PREFERENCES;
	public static String MSG_ERROR_INVOKE_EMITTER;
	
}
