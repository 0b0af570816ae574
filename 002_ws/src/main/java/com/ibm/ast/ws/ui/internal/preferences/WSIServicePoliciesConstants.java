/*
 * Holds three service policy ID strings as shared constants, each under the same wsiprofilecomp
 * prefix.
 */
package com.ibm.ast.ws.ui.internal.preferences;

public interface WSIServicePoliciesConstants {
	/**
	 * NON-NLS keeps these IDs out of translation, since they must match exactly.
	 */
	public static final String ServicePolicyID_BSP10 = "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsibsp"; //$NON-NLS-1$
	public static final String ServicePolicyID_BP12 = "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsibp12"; //$NON-NLS-1$
	public static final String ServicePolicyID_BP20 = "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsibp20"; //$NON-NLS-1$
}
