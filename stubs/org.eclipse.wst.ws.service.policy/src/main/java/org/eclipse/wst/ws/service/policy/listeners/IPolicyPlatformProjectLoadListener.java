/* Stand-in for the WTP service policy platform: told when the policy states of a project are first used. */
package org.eclipse.wst.ws.service.policy.listeners;

import org.eclipse.core.resources.IProject;

public interface IPolicyPlatformProjectLoadListener {
	void load(IProject project);
}
