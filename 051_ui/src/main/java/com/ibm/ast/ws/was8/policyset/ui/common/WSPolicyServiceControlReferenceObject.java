/*
 * Service-side policy control settings that add nothing but the name of the service control file.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

public class WSPolicyServiceControlReferenceObject extends WSPolicyControlReferenceObject {

	public static final String SERVICE_ENDPOINT = "WebService:/";

	public static final String FILENAME = "wsPolicyServiceControl.xml";

	public String getPolicyControlFilename() {
		return FILENAME;
	}
}
