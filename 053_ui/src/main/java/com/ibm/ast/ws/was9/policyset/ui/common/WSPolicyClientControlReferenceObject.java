/*
 * Client-side policy control record that adds which policies apply and names its own control file.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

public class WSPolicyClientControlReferenceObject extends
		WSPolicyControlReferenceObject {

	public static final String SERVICEREF_ENDPOINT = "WebService:/";	 //$NON-NLS-1$

	/**
	 * These are the intended values for policyApplied. The setter stores any int, and a new object
	 * starts at 0, client policy only.
	 */
	public static final int POLICY_APPLIED_CLIENT_POLICY_ONLY = 0;
	public static final int POLICY_APPLIED_PROVIDER_POLICY_ONLY = 1;
	public static final int POLICY_APPLIED_CLIENT_AND_PROVIDER = 2;

	public static final String FILENAME = "wsPolicyClientControl.xml"; //$NON-NLS-1$

	private int policyApplied;

	public int getPolicyApplied() {
		return policyApplied;
	}

	public void setPolicyApplied(int policyApplied) {
		this.policyApplied = policyApplied;
	}

	public String getPolicyControlFilename() {
		return FILENAME;
	}
	
}
