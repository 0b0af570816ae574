/*
 * Holds the texts of the out-of-process tools: NLS fills each public static String field from the
 * key of the same name in this package's messages bundle.
 */
package com.ibm.ast.ws.jaxws.emitter.common.plugin;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the JAX-WS tools run as separate processes.
 */
public class EmitToolsMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.emitter.common.plugin.messages"; //$NON-NLS-1$

	static {
		NLS.initializeMessages(BUNDLE_NAME, EmitToolsMessages.class);
	}

	public static String ERROR_MISSING_WS_TOOL;
	public static String ERROR_NO_ARG_CONSTRUCTOR_MESSAGE;
	public static String GENERATION_RESULT_BODY;
	public static String GENERATION_RESULT_TITLE;
}
