/* Stand-in for the server's WS-Policy constants: the properties of a reference of a WS-Policy control file and
   the names of the ways a policy is shared or acquired. */
package com.ibm.ws.wspolicy;

public class PolicyConstants {
	public static final String RESOURCE = "resource"; //$NON-NLS-1$
	/** the ways a provider shares its policy, separated by blanks */
	public static final String SHARE_POLICY_METHODS = "sharePolicyMethods"; //$NON-NLS-1$
	/** the ways a client acquires the provider's policy, separated by blanks */
	public static final String ACQUIRE_PROVIDER_POLICY_METHODS = "acquireProviderPolicyMethods"; //$NON-NLS-1$
	public static final String HTTP_GET = "httpGet"; //$NON-NLS-1$
	public static final String HTTP_GET_TARGET_URI = "httpGetTargetURI"; //$NON-NLS-1$
	public static final String WSMEX = "wsMex"; //$NON-NLS-1$
	public static final String WS_MEX_POLICY_SET_NAME = "wsMexPolicySetName"; //$NON-NLS-1$
	public static final String WS_MEX_POLICY_SET_BINDING = "wsMexPolicySetBinding"; //$NON-NLS-1$
}
