/*
 * The category is fixed at construction. Each run of execute rebuilds the map from PolicySetUtils,
 * so getPolicySets gives an empty map before the first run and the latest run's result after it.
 */
package com.ibm.ast.ws.policyset.ui.command;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Collects the policy sets of a policy set category (a server level), by their long names.
 */
public class CollectAvailablePolicySetsCommand extends AbstractDataModelOperation {
	private final String category;
	private Map<String, IServicePolicy> policySets = new HashMap<String, IServicePolicy>();

	public CollectAvailablePolicySetsCommand(String category) {
		this.category = category;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// A new map is made rather than the old one cleared, so a map handed out earlier keeps the
		// earlier result.
		policySets = new HashMap<String, IServicePolicy>();
		for (IServicePolicy policySet : PolicySetUtils.getPolicySets(category))
			policySets.put(policySet.getDescriptor().getLongName(), policySet);
		return Status.OK_STATUS;
	}

	public Map<String, IServicePolicy> getPolicySets() {
		return policySets;
	}
}
