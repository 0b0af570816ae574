/* Stand-in for the Services view model: what a finder changes the registry through. */
package com.ibm.ccl.ws.finder.core;

public interface IWebServiceRegistryCallback {
	/** Adds the entry; false when an entry of that category and id is there already. */
	boolean add(WSInfo info);

	/** Drops the content and the computed properties of the entry of that id, so they are computed again. */
	void clear(WSInfo info);

	void remove(WSInfo info);
}
