/*
 * Service-side WS-Policy control settings, which differ from the common ones only in the control
 * file name.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

public class WSPolicyServiceControlReferenceObject extends WSPolicyControlReferenceObject {
	
	public static final String SERVICE_ENDPOINT = "WebService:/";
	public static final String FILENAME = "wsPolicyServiceControl.xml";	
	
	@Override
	public String getPolicyControlFilename() {
		return FILENAME;
	}
}
