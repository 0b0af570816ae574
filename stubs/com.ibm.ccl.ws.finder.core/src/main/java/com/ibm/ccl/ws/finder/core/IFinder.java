/* Stand-in for the Services view model: a finder of one category of web services, named by the finders
   extension point. */
package com.ibm.ccl.ws.finder.core;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IFinder {
	void setCallback(IWebServiceRegistryCallback callback);

	/** The object the entry stands for (its content), or null. */
	Object getWebServiceObject(WSInfo info, IProgressMonitor monitor);

	/** Puts the properties of a content object into the map. */
	void fillProperties(Object webServiceObject, Map<String, String> properties);

	boolean exists(WSInfo info, boolean remove);

	void beginSave();

	void endSave();
}
