/*
 * Holds the localized strings of the JAX-WS tools actions, which NLS fills from the properties
 * bundle.
 */
package com.ibm.ast.ws.jaxws.tools;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the JAX-WS tools actions.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.tools.messages"; //$NON-NLS-1$

	static {
		// Runs once when the class loads. It gives each field below the bundle entry whose key
		// matches the field's name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String ERR_OPEN_TITLE;
	public static String ERROR_MISSING_DEPLOYMENT_DESCRIPTOR_FOLDER_MESSAGE;
	public static String ERROR_MISSING_DEPLOYMENT_DESCRIPTOR_FOLDER_TITLE;
	public static String ERROR_OPENING_BINDING_FILE;
}
