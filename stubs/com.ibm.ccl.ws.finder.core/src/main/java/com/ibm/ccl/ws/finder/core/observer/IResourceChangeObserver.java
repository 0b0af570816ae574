/* Stand-in for the Services view model: a finder told of added, changed and removed files of its extensions. */
package com.ibm.ccl.ws.finder.core.observer;

import org.eclipse.core.resources.IResource;

public interface IResourceChangeObserver {
	/** kind is IResourceDelta.ADDED, CHANGED or REMOVED. */
	void resourceChanged(IResource resource, int kind);
}
