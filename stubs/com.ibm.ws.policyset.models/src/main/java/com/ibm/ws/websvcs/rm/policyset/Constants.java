/* Stand-in for the server's reliable messaging policy set constants: the JAXB packages of its policies and
   bindings, and the quality of service assertion. */
package com.ibm.ws.websvcs.rm.policyset;

public class Constants {
	public static final String _POLICY_SCHEMA = "com.ibm.ws.websvcs.rm.policyset.gen"; //$NON-NLS-1$
	public static final String _WS_POLICY_SCHEMA = "com.ibm.ws.websvcs.rm.policyset.gen.policy"; //$NON-NLS-1$
	public static final String _RM_V1_0_SCHEMA = "com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0"; //$NON-NLS-1$
	public static final String _RM_V1_1_SCHEMA = "com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1"; //$NON-NLS-1$
	/** the element of an RM assertion that names its quality of service */
	public static final String _QUALITY_OF_SERVICE = "qualityOfService"; //$NON-NLS-1$
	public static final String _UNMANAGED_NON_PERSISTENT = "unmanagedNonPersistent"; //$NON-NLS-1$
}
