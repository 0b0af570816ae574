/* Stand-in for the WTP service policy platform: named by the servicepolicy extension point, told once the
   platform has loaded its policies. */
package org.eclipse.wst.ws.service.policy.listeners;

public interface IPolicyPlatformLoadListener {
	void load();
}
