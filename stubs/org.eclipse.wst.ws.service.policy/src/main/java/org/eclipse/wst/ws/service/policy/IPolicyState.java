/* Stand-in for the WTP service policy platform: the key/value state of a policy, at workspace or project
   level. A value put is seen at once; it is saved, and the commit listeners told, by commitChanges. */
package org.eclipse.wst.ws.service.policy;

import org.eclipse.wst.ws.service.policy.listeners.IPolicyStateChangeListener;

public interface IPolicyState {
	String getValue(String key);

	void putValue(String key, String value);

	/** With onCommit the listener is told of the changes when they are committed, else as they are made. */
	void addPolicyStateChangeListener(IPolicyStateChangeListener listener, boolean onCommit);
}
