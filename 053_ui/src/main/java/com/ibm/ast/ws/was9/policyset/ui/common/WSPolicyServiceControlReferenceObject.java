/*
 * Service-side policy control record whose only addition is the name of its control file.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

public class WSPolicyServiceControlReferenceObject extends
		WSPolicyControlReferenceObject {

	public static final String SERVICE_ENDPOINT = "WebService:/";	 //$NON-NLS-1$
	
	public static final String FILENAME = "wsPolicyServiceControl.xml"; //$NON-NLS-1$
	
	public String getPolicyControlFilename() {
		return FILENAME;
	}

}
