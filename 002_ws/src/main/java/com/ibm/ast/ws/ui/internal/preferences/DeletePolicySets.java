package com.ibm.ast.ws.ui.internal.preferences;

import java.util.List;

import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ui.ILaunchOperation;

public class DeletePolicySets implements ILaunchOperation {

	/**
	 * Deletes all policies in the selectedPolicies list from the policy tree.
	 */
	public void launch(List<IServicePolicy> selectedPolicies) {
		// Each policy is detached from its own parent, so selected policies may come from
		// different branches. A policy whose getParentPolicy() returns null stops the loop.
		for (IServicePolicy servicePolicyItem : selectedPolicies) {
			servicePolicyItem.getParentPolicy().removeChild(servicePolicyItem);
		}
	}

}
