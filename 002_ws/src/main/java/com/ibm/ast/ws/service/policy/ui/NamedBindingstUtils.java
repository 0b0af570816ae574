package com.ibm.ast.ws.service.policy.ui;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Define some convenience functions for dealing with named bindings created
 * in the Service Policy Platform UI.
 */
public class NamedBindingstUtils {

	public static final String CLIENT_NAMED_BINDING_CAT =  "com.ibm.ast.ws.service.policy.ui.client.named.binding.category";
	public static final String SERVER_NAMED_BINDING_CAT =  "com.ibm.ast.ws.service.policy.ui.server.named.binding.category";

	/**
	 * kindFilter is ignored; the fixed client category is always used.
	 */
	public static List<IServicePolicy> getClientNamedBindings(String kindFilter) {
		return PolicySetUtils.getCategoryPolicies(CLIENT_NAMED_BINDING_CAT);
	}

	/**
	 * kindFilter is ignored; the fixed server category is always used.
	 */
	public static List<IServicePolicy> getProviderNamedBindings(String kindFilter) {
		return PolicySetUtils.getCategoryPolicies(SERVER_NAMED_BINDING_CAT);
	}
	
	public static List<IServicePolicy> getPolicies (IServicePolicy namedBindingCategory)
	{
		// Returns the platform's own child list, not a copy.
		return PolicySetUtils.getPolicies(namedBindingCategory);
	}
	
	/**
	 * Returns the "policyPath" value from the policy's state.
	 * 
	 * @param policy
	 * @return path string
	 */
	public static String getPolicyPath(IServicePolicy policy) {
		return PolicySetUtils.getPolicyPath(policy);		
	}

	public static IServicePolicy getDefaultClientNamedBinding(IProject project) {
		// Throws if the category is not registered, because getDefaultCategoryPolicy does not
		// check for null.
		return PolicySetUtils.getDefaultCategoryPolicy(CLIENT_NAMED_BINDING_CAT, project);
	}

	public static IServicePolicy getDefaultProviderNamedBinding(IProject project) {
		return PolicySetUtils.getDefaultCategoryPolicy(SERVER_NAMED_BINDING_CAT, project);
	}

}
