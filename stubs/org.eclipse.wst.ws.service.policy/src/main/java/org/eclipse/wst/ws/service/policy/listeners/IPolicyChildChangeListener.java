/* Stand-in for the WTP service policy platform: told of policies added to (true) or removed from (false) the tree. */
package org.eclipse.wst.ws.service.policy.listeners;

import java.util.List;

import org.eclipse.wst.ws.service.policy.IServicePolicy;

public interface IPolicyChildChangeListener {
	void childChange(List<IServicePolicy> childList, List<Boolean> addedList);
}
