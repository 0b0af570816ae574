/*
 * Binds each public static String field to the entry with the same key in the messages bundle,
 * once, when the class is first loaded, through the NLS mechanism of Eclipse.
 */
package com.ibm.ast.ws.jaxws.creation.ui.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the JAX-WS creation plug-in: deployment descriptor generation, the runtime checker and the WS-I
 * validators.
 */
public class Messages extends NLS {

	/**
	 * NLS resolves this base name to a messages properties file in this package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.creation.ui.messages.messages"; //$NON-NLS-1$

	static {
		// NLS fills each field below by matching its name to a key in the bundle, so a field must
		// keep the same name as its key.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String EJBSELECT_DLG_MSG;
	public static String EJBSELECT_DLG_TITLE;
	public static String ERROR_ECLIPSE_VERSION_DOES_NOT_SUPPORT_OSGI_SERVICE;
	public static String ERROR_JAXWS_WEBSERVICE_CLIENT_RUNTIME_CHECKER;
	public static String ERROR_JAXWS_WEBSERVICE_RUNTIME_CHECKER;
	public static String MSG_ERROR_GEN_DD;
	public static String MSG_ERROR_NO_EJB_MODEL;
	public static String MSG_INFO_NO_CHANGE;
	public static String MSG_INFO_NO_CHANGE_CLIENT;
	public static String MSG_INFO_NO_CHANGE_CLIENT_EJB;
	public static String MSG_INFO_NO_EJB;
	public static String MSG_OSGI_TOOLS_NOT_INSTALLED;
	public static String MSG_SAME_CLIENT_AND_SERVICE_PROJECTS;
	public static String MSG_WARN_JAXWS_GENDD;
	public static String WSI_BP12_SOAP12;
	public static String WSI_BP20_SOAP11;
}
