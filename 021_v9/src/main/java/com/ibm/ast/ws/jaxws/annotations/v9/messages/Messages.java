/*
 * Holds quick-fix display texts in public static fields that NLS fills from the plug-in's message
 * bundle when the class loads.
 */
package com.ibm.ast.ws.jaxws.annotations.v9.messages;

import org.eclipse.osgi.util.NLS;

public class Messages {
	/**
	 * In each pair, the INFO text is a quick fix's display string and ADD_INFO is its additional
	 * proposal info.
	 */
	public static String TEXT_ADD_WASV9_RUNTIME_TARGET_QF_INFO;
	public static String TEXT_ADD_WASV9_RUNTIME_TARGET_QF_ADD_INFO;

	public static String TEXT_ADD_JWS21_QF_INFO;
	public static String TEXT_ADD_JWS21_QF_ADD_INFO;
	
	public static String TEXT_ADD_V9_TC_QF_INFO;
	public static String TEXT_ADD_V9_TC_QF_ADD_INFO;
	
	
	static{
		// Fields are matched to bundle keys by name, so renaming a field needs the same rename in
		// the bundle.
		NLS.initializeMessages("com.ibm.ast.ws.jaxws.annotations.v9.plugin", Messages.class);
	}
}
