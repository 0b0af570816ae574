/* Stand-in for the WTP service policy platform: one value of an enumeration (e.g. org.eclipse.wst.true). */
package org.eclipse.wst.ws.service.policy;

public interface IStateEnumerationItem {
	String getId();
}
