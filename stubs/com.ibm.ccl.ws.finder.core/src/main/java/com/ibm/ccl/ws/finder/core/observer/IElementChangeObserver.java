/* Stand-in for the Services view model: a finder told of the Java model's changes (one call per changed element). */
package com.ibm.ccl.ws.finder.core.observer;

import org.eclipse.jdt.core.IJavaElementDelta;

public interface IElementChangeObserver {
	/** Returns whether the children of the changed element are of interest too. */
	boolean elementChanged(IJavaElementDelta delta);
}
