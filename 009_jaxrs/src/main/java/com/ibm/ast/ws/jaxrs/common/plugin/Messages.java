package com.ibm.ast.ws.jaxrs.common.plugin;

import org.eclipse.osgi.util.NLS;

/**
 * Fields matching the messages in the messages.properties file to be used in
 * the Java code. The property values are loaded into them by NLS.
 */
public class Messages extends NLS {
	/**
	 * Each public field name must equal its key in messages.properties as spelled; renaming one
	 * side alone leaves the field unmatched.
	 */
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxrs.common.plugin.messages"; //$NON-NLS-1$

	public static String ERROR_WEB20FEP_NOTINSTALLED;
	public static String LABE_PRESET_FACET_LABEL;
	public static String LABEL_PRESET_FACET_DESCRIPTION;
	public static String ShowURIAction_0;
	public static String ShowURIAction_1;
	public static String ShowURIAction_3;
	public static String ShowURIAction_4;
	public static String ShowURIAction_5;
	public static String ShowURIAction_6;
	public static String ShowURIAction_7;
	public static String ShowURIAction_8;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
