/* Stand-in for the WTP service policy platform: a policy state seen as one item of the policy's enumeration,
   kept under the state key "default.value.key". */
package org.eclipse.wst.ws.service.policy;

public interface IPolicyStateEnum {
	IStateEnumerationItem getCurrentItem();

	void setCurrentItem(String itemId);
}
