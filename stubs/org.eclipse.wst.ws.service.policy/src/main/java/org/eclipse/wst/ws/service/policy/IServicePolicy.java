/* Stand-in for the WTP service policy platform: a node of the policy tree (a category, a policy set, a
   policy). Its state is kept for the workspace and for each project. */
package org.eclipse.wst.ws.service.policy;

import java.util.List;

import org.eclipse.core.resources.IProject;

public interface IServicePolicy {
	String getId();

	/** Whether it comes from the servicepolicy extension point, rather than createServicePolicy. */
	boolean isPredefined();

	IServicePolicy getParentPolicy();

	List<IServicePolicy> getChildren();

	/** Takes the child out of the tree, as ServicePolicyPlatform.removeServicePolicy does. */
	void removeChild(IServicePolicy policy);

	IDescriptor getDescriptor();

	IPolicyState getPolicyState();

	IPolicyState getPolicyState(IProject project);

	/** The state as a value of the policy's enumeration; null for a policy without one. */
	IPolicyStateEnum getPolicyStateEnum();

	IPolicyStateEnum getPolicyStateEnum(IProject project);
}
