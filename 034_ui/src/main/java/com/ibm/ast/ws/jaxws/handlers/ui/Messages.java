/*
 * Holds the texts of the handler wizards and dialogs. The static initializer has NLS fill each
 * public static String field from the key of the same name in this package's messages bundle.
 */
package com.ibm.ast.ws.jaxws.handlers.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the JAX-WS handler wizards.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.handlers.ui.messages"; //$NON-NLS-1$

	static {
		// Runs when the class is first loaded, so every field is set before any caller reads it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String LABEL_ADD_BUTTON;
	public static String LABEL_CLASS_NAME;
	public static String LABEL_DELETE_BUTTON;
	public static String LABEL_DOWN_BUTTON;
	public static String LABEL_EXISTING_CLASS;
	public static String LABEL_HANDLER_CHAIN;
	public static String LABEL_HANDLER_NAME;
	public static String LABEL_JAXWS_CLIENT_HANDLERS_CONFIG;
	public static String LABEL_NEW_CLASS;
	public static String LABEL_UP_BUTTON;
	public static String LABEL_WEB_SERVICE;
	public static String LABEL_WEB_SERVICE_CLIENT;
	public static String LABEL_WIZARD_DESCRIPTION;
	public static String LABEL_WIZARDPAGE_HANDLER_CHAINS;
	public static String LABEL_WIZARDPAGE_HANDLERS;
	/**
	 * This text and MSG_ERROR_CLASS_NOT_FOUND contain a slot that the handler dialog fills with
	 * the class name through NLS.bind.
	 */
	public static String MSG_ERROR_CLASS_NAME_INVALID;
	public static String MSG_ERROR_CLASS_NAME_USED;
	public static String MSG_ERROR_CLASS_NOT_FOUND;
	public static String MSG_ERROR_HANDLER_NAME_EMPTY;
	public static String MSG_INFO_CLIENT_ACDD_MISSING;
	public static String MSG_INFO_CLIENT_EJBJARDD_MISSING;
	public static String MSG_INFO_CLIENT_WEBDD_MISSING;
	public static String MSG_INFO_DD_NO_SERVICE_REF_ENTRY;
	public static String MSG_INFO_TITLE_DD_MISSING;
	public static String MSG_INFO_TITLE_DD_SERVICEREF_MISSING;
	public static String TITLE_CREATE_HANDLER;
	public static String TOOLTIP_ADD_BUTTON;
	public static String TOOLTIP_DELETE_BUTTON;
	public static String TOOLTIP_DOWN_BUTTON;
	public static String TOOLTIP_UP_BUTTON;
}
