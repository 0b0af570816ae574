/* Stand-in for the Services view model: picks entries out of the registry. */
package com.ibm.ccl.ws.finder.core;

public interface IFilter {
	boolean accept(WSInfo.WSInfoProxy info);
}
