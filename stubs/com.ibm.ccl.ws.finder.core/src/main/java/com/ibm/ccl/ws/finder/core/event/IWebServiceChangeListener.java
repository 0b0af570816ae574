/* Stand-in for the Services view model: a finder told of changes to entries of other finders. */
package com.ibm.ccl.ws.finder.core.event;

public interface IWebServiceChangeListener {
	void webServiceChanged(WebServiceChangeEvent event);
}
