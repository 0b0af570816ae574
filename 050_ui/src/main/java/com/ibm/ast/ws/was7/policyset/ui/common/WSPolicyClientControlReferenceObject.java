/*
 * Holds client-side WS-Policy control settings: the common settings plus which side's policy is
 * applied, saved under the client control file name.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

/**
 * Represents the client-side specific WS-Policy control settings,
 * such as which policies are applied.
 */
public class WSPolicyClientControlReferenceObject extends WSPolicyControlReferenceObject {
	public static final String SERVICEREF_ENDPOINT = "WebService:/";
	/**
	 * These three values are the range meant for policyApplied.
	 */
	public static final int  POLICY_APPLIED_CLIENT_POLICY_ONLY = 0;
	public static final int  POLICY_APPLIED_PROVIDER_POLICY_ONLY = 1;
	public static final int  POLICY_APPLIED_CLIENT_AND_PROVIDER = 2;
	public static final String FILENAME = "wsPolicyClientControl.xml";
	
	/**
	 * An int field starts at 0, so a new object means client policy only until set.
	 */
	private int policyApplied;

	public int getPolicyApplied() {
		return policyApplied;
	}

	public void setPolicyApplied(int policyApplied) {
		this.policyApplied = policyApplied;
	}
	
	@Override
	public String getPolicyControlFilename() {
		return FILENAME;
	}
}
