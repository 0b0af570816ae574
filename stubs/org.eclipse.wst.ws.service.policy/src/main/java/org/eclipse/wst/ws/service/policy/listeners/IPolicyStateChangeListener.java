/* Stand-in for the WTP service policy platform: told of a changed value of a policy state. */
package org.eclipse.wst.ws.service.policy.listeners;

import org.eclipse.wst.ws.service.policy.IServicePolicy;

public interface IPolicyStateChangeListener {
	void policyStateChange(IServicePolicy policy, String key, String oldValue, String newValue);
}
