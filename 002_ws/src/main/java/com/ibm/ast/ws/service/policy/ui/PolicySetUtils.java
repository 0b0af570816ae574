/*
 * Static helpers that reach service policies through the ServicePolicyPlatform singleton: the
 * children of a category, a policy's "policyPath" state value, this plug-in's state location, and
 * the child currently chosen as default. A child counts as default when its enumeration state's
 * current item id is "org.eclipse.wst.true", read from the workspace state when no project is
 * given and from that project's state otherwise. The class holds no state of its own.
 */
package com.ibm.ast.ws.service.policy.ui;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.ws.service.policy.IPolicyState;
import org.eclipse.wst.ws.service.policy.IPolicyStateEnum;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.osgi.framework.Bundle;

/**
 * Define some convenience functions for dealing with policy sets created
 * in the Service Policy Platform UI.
 */
public class PolicySetUtils {

	public static final String LOCAL = "local:";

    public static final String POLICY_SET_CATEGORY_V61 = "com.ibm.ast.ws.service.policy.ui.policyset.category";
    public static final String POLICY_SET_CATEGORY_V7 = "com.ibm.ast.ws.service.policy.ui.policyset.category70";
    public static final String POLICY_SET_CATEGORY_V8 = "com.ibm.ast.ws.service.policy.ui.policyset.category80";
    public static final String POLICY_SET_CATEGORY_V85 = "com.ibm.ast.ws.service.policy.ui.policyset.category85";
    public static final String POLICY_SET_CATEGORY_V9 = "com.ibm.ast.ws.service.policy.ui.policyset.category90";

    public static final String POLICY_SET_CATEGORY_SYS_V7 = "com.ibm.ast.ws.service.policy.ui.policyset.category70.sys";
    public static final String POLICY_SET_CATEGORY_SYS_V8 = "com.ibm.ast.ws.service.policy.ui.policyset.category80.sys";
    public static final String POLICY_SET_CATEGORY_SYS_V85 = "com.ibm.ast.ws.service.policy.ui.policyset.category85.sys";
    public static final String POLICY_SET_CATEGORY_SYS_V9 = "com.ibm.ast.ws.service.policy.ui.policyset.category90.sys";


	/**
	 * The kind filter is not parsed; it must be a category id such as one of the constants above.
	 */
	public static List<IServicePolicy> getPolicySets(String kindFilter) {
		// The filter is used as the category id
		return getCategoryPolicies(kindFilter);
	}

	public static List<IServicePolicy> getCategoryPolicies(String category) {
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		IServicePolicy wasServiceCategory = platform.getServicePolicy(category);
		List<IServicePolicy> policySets = null;
		// An unknown category yields an empty list
		if (wasServiceCategory == null) {
			policySets = new Vector<IServicePolicy> (); 
		} else {
			// Get a modifiable list.
			policySets = new Vector<IServicePolicy> (wasServiceCategory.getChildren());
		}
		
		return policySets;
	}
	
	/**
	 * Unlike getCategoryPolicies, this returns whatever getChildren returns without wrapping it in
	 * a new Vector.
	 */
	public static List<IServicePolicy> getPolicies (IServicePolicy policySet)
	{
		return policySet.getChildren();
	}
	
	/**
	 * The path comes from the runtime's per-bundle state location, so it depends on the workspace
	 * the platform was started with.
	 */
	public static String getLocalRootPath() {
		// State location of this plug-in
		Bundle bundle = Platform.getBundle("com.ibm.ast.ws.service.policy.ui");
		IPath stateLocation = Platform.getStateLocation(bundle);
		return stateLocation.toString();
	}

	/**
	 * Returns the "policyPath" value from the policy's state.
	 * 
	 * @param policy
	 * @return path string
	 */
	public static String getPolicyPath(IServicePolicy policy) {
        IPolicyState state = policy.getPolicyState();
        
        String policyPath = state.getValue("policyPath");   
		
		return policyPath;
	}

	/**
	 * The parameters are passed in reverse order, with kind used as the category id.
	 */
	public static IServicePolicy getDefaultPolicySet(IProject project,
			String kind) {
		return getDefaultCategoryPolicy(kind, project);
	}

	public static IServicePolicy getDefaultCategoryPolicy (String category, IProject project)
	{
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		// The category must be registered: unlike getCategoryPolicies there is no null check
		// before getChildren.
		IServicePolicy wasServiceCategory = platform.getServicePolicy(category);
		List<IServicePolicy> policySets = wasServiceCategory.getChildren();
		IServicePolicy defaultPolicySet  = null;
		for (IServicePolicy policySet : policySets) 
		{
			// A null project selects the workspace-level state; any other project selects that
			// project's own state.
			IPolicyStateEnum state = (project == null) ? 
					policySet.getPolicyStateEnum() : 
					policySet.getPolicyStateEnum(project);
			// Children with no enumeration state or no current item are skipped. The first match
			// ends the loop, so if several children are marked true, list order decides, and null
			// is returned when none is.
			if ((state != null) && (state.getCurrentItem() != null) && (state.getCurrentItem().getId().equals("org.eclipse.wst.true"))) {
				defaultPolicySet = policySet;
				break;
			}
		}
		return defaultPolicySet;
	}
}
