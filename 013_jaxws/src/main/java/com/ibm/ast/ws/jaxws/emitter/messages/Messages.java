/*
 * Holds the texts of the emitter plug-in and of the emitters built on it. When the class is first
 * loaded, NLS fills each public static String field from the key of the same name in the bundle
 * named below, so callers read the fields directly.
 */
package com.ibm.ast.ws.jaxws.emitter.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the JAX-WS emitter plug-in and of the emitters built on it.
 */
public class Messages extends NLS {

	/**
	 * Base name of the properties bundle; NLS looks it up through this class's class loader.
	 */
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.emitter.messages.messages"; //$NON-NLS-1$

	static {
		// Runs once at class initialization, before any field can be read. A field is filled only
		// when its name matches a bundle key exactly, so renaming a field needs the key renamed
		// too.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String MSG_ERROR_NO_RUNTIME;
	public static String MSG_ERROR_WSGEN;
	public static String MSG_ERROR_WSIMPORT;
	public static String MSG_ERROR_XJC;
	public static String MSG_ERROR_XJC_WITH_FILE;
	public static String MSG_ERR_GENERAL;
	public static String MSG_ERR_JAVA5_EMITTER_MISSING;
	public static String MSG_ERR_JAVA6_EMITTER_MISSING;
	public static String MSG_ERR_UNABLE_TO_INITIALIZE_RUNTIME_VAR;
	public static String MSG_ERR_UNABLE_TO_INITIALIZE_STUB_VAR;
	public static String MSG_ERR_UNABLE_TO_LOCATE_JAVA_RUNTIME;
	public static String MSG_ERR_WAS61WSFP_MISSING;
	public static String MSG_ERR_WAS61_EMITTER_MISSING;
	public static String MSG_JOB_PROGRESS_COPY_JAVA_FILES;
	public static String MSG_JOB_PROGRESS_XJC;
	public static String MSG_MODELEXCEPTION_NO_BINDINGS;
	public static String MSG_MODELEXCEPTION_NO_PORTTYPES;
	public static String MSG_MODELEXCEPTION_NO_SERVICES;
	public static String MSG_NOTFOUNDEXCEPTION_BINDING;
	public static String MSG_NOTFOUNDEXCEPTION_BINDING_EXTENSIBILITY;
	public static String MSG_NOTFOUNDEXCEPTION_OPERATIONSTYLE;
	public static String MSG_NOTFOUNDEXCEPTION_OPERATION_BINDING;
	public static String MSG_NOTFOUNDEXCEPTION_OPERATION_PT;
	public static String MSG_PROGRESS_WSIMPORT;
	public static String MSG_WARN_WSGEN;
	public static String MSG_WARN_WSIMPORT;
	public static String MSG_WSGEN_CMDLINE;
	public static String MSG_WSGEN_RC;
	public static String MSG_WSIMPORT_CMDLINE;
	public static String MSG_WSTOOL_ERR;
	public static String MSG_XJC_CMDLINE;
}
