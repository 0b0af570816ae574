/*
 * Holds the localized strings of the WSDL tree nodes, which NLS sets from the bundle when the
 * class loads. These are the error texts for unnamed elements and the fallback labels for unnamed
 * inputs and outputs.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the WSDL nodes of the policy subject tree.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.tools.wsdl.messages"; //$NON-NLS-1$

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String Error_NoNameBinding;
	public static String Error_NoNameMessage;
	public static String Error_NoNameOperation;
	public static String Error_NoNamePart;
	public static String Error_NoNamePort;
	public static String Error_NoNamePortType;
	public static String Error_NoNameService;
	public static String InputComponent;
	public static String OutputComponent;
}
