/*
 * Helpers for policy sets. They collect the children of the 8.5 and 9.0 policy set categories,
 * including their system variants, rewrite the second segment of a path, and collect the short
 * names of a list of policies. They also produce a name that is not yet in a set, which can be the
 * set built by getPolicySetNames.
 */
package com.ibm.ast.ws.service.policy.ui;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;

/**
 * Utilities and helper routines to use for dealing with service policies.
 */
public class ServiceUtils {

    /**
     * Only the 8.5 and 9.0 categories are read, never 6.1, 7 or 8. Categories not registered are
     * skipped. The result order is 8.5, 9.0, 8.5 system, then 9.0 system, with no duplicate
     * removal.
     */
    public static List<IServicePolicy> getPolicySets()
    {
        ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
        
        IServicePolicy wasV85ServiceCategory = platform.getServicePolicy(PolicySetUtils.POLICY_SET_CATEGORY_V85);
        IServicePolicy wasV9ServiceCategory = platform.getServicePolicy(PolicySetUtils.POLICY_SET_CATEGORY_V9);
        //sys categories
        IServicePolicy wasV85SysServiceCategory = platform.getServicePolicy(PolicySetUtils.POLICY_SET_CATEGORY_SYS_V85);
        IServicePolicy wasV9SysServiceCategory = platform.getServicePolicy(PolicySetUtils.POLICY_SET_CATEGORY_SYS_V9);        

        List<IServicePolicy> result = new Vector<IServicePolicy>();

        if (wasV85ServiceCategory != null)
            result.addAll(wasV85ServiceCategory.getChildren());
        if (wasV9ServiceCategory != null)
            result.addAll(wasV9ServiceCategory.getChildren());
        if(wasV85SysServiceCategory != null)
        	result.addAll(wasV85SysServiceCategory.getChildren());
        if(wasV9SysServiceCategory != null)
        	result.addAll(wasV9SysServiceCategory.getChildren());
        
        return result;
    }

	/**
	 * Example: currentPath "a/b/c/d" with name "new" gives "a/new/c/d". The rebuilt path starts
	 * from a relative Path, so a leading slash on the input is not kept.
	 */
	public static String getNewPath(IPath currentPath, String policySetName) {
		// Keep the first segment, replace the second one with the new policy set name
		// and append the remaining segments.
		IPath lastPart = currentPath.removeFirstSegments(2);
		IPath newPath = new Path(currentPath.segment(0));
		newPath = newPath.append(policySetName);
		newPath = newPath.append(lastPart);
		return newPath.toString();
	}

	/**
	 * A HashSet is used, so equal short names collapse to one entry and order is lost.
	 */
	public static Set<String> getPolicySetNames(List<IServicePolicy> policySets) {
		Set<String> result = new HashSet<String>();
		for (IServicePolicy policy: policySets){
            String shortName = policy.getDescriptor().getShortName();
            result.add(shortName);
		}
		return result;
	}
	

	/**
	 * Example: with names {"Policy", "Policy1"} and base "Policy3", trailing digits are stripped
	 * to "Policy". Counting then starts at 1, skipping "Policy1" and returning "Policy2". A base
	 * not already in the set is returned unchanged.
	 */
	public static String findUniqueName(Set<String> names, String baseName) {
		String result = baseName;
		if (names.contains(baseName)) {
			// OK, we need to find a new name so strip any ending digits
			String strippedName = baseName.replaceFirst("\\d*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
			int count = 1;
			result = strippedName+count;
			while (names.contains(result)) {
				count++;
				result = strippedName+count;
			}
		}
		return result;
	}
	
}
