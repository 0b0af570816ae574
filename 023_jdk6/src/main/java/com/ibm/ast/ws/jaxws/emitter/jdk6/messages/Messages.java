/*
 * Localized message strings for the JDK 6 JAX-WS emitter: the static block has NLS fill each
 * public static String field from the com.ibm.ast.ws.jaxws.emitter.jdk6.plugin bundle, matching
 * properties keys to field names.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{

	public static String MSG_WARN_WSIMPORT;
	public static String MSG_ERROR_WSIMPORT;
	public static String MSG_WSIMPORT_CMDLINE;
	
	public static String MSG_ERROR_INVALID_RUNTIME;
	public static String MSG_ERROR_NO_RUNTIME;
	
	public static String MSG_ERROR_XJC_WITH_FILE;
	public static String MSG_ERROR_XJC;
	public static String MSG_XJC_CMDLINE;
	public static String MSG_JOB_PROGRESS_XJC;
	
	public static String MSG_WARN_WSGEN;
	public static String MSG_ERROR_WSGEN;
	public static String MSG_WSGEN_CMDLINE;
	public static String MSG_JOB_PROGRESS_COPY_JAVA_FILES;
	public static String MSG_ERR_GENERAL;
	public static String MSG_PROGRESS_WSIMPORT;
	public static String MSG_PROGRESS_WSGEN;

	static{
		// Runs once when the class loads, so the fields are set before any caller can read them.
		NLS.initializeMessages("com.ibm.ast.ws.jaxws.emitter.jdk6.plugin", Messages.class); //$NON-NLS-1$
	}
}
