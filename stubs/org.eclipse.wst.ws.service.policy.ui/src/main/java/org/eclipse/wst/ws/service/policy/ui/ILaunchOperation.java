/* Stand-in for the WTP service policy UI: an operation, named by the servicepolicyui extension point, run on
   the policies selected in the service policies preferences. */
package org.eclipse.wst.ws.service.policy.ui;

import java.util.List;

import org.eclipse.wst.ws.service.policy.IServicePolicy;

public interface ILaunchOperation {
	void launch(List<IServicePolicy> selectedPolicies);
}
