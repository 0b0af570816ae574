/*
 * Client-side policy control settings that add a record of which policies are applied and name the
 * client control file.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

public class WSPolicyClientControlReferenceObject extends WSPolicyControlReferenceObject {

	public static final String SERVICEREF_ENDPOINT = "WebService:/";
	/**
	 * These codes are the expected values of policyApplied. setPolicyApplied does not check the
	 * range.
	 */
	public static final int POLICY_APPLIED_CLIENT_POLICY_ONLY = 0;
	public static final int POLICY_APPLIED_PROVIDER_POLICY_ONLY = 1;
	public static final int POLICY_APPLIED_CLIENT_AND_PROVIDER = 2;

	public static final String FILENAME = "wsPolicyClientControl.xml";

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
