/*
 * Loads the strings of the messages bundle into the public static fields of the same names when
 * the class is first used.
 */
package com.ibm.ast.ws.ui.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.ui.messages.messages"; //$NON-NLS-1$

	// ProjectValidator.java: {0} the names found, {1} the EJB project
	public static String WARNING_REFERENCED_EJB_SERVICE;

	public static String WARNING_REFERENCED_EJB_CLIENT;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
