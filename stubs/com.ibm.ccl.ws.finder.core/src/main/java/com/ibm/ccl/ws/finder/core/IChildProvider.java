/* Stand-in for the Services view model: content of an entry that shows children of its own in the view. */
package com.ibm.ccl.ws.finder.core;

public interface IChildProvider {
	/** The children shown under the entry (WSInfo entries), or null. */
	Object[] getChildren();

	String getText();

	boolean isRoot();
}
