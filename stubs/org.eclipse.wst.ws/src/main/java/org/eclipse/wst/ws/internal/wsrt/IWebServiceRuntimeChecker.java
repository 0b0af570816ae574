/* Stand-in for the WTP interface of that name: tells the web service wizards whether a runtime can serve the
   projects and servers chosen, and whether a service and its client may go in the projects chosen. */
package org.eclipse.wst.ws.internal.wsrt;

import org.eclipse.core.runtime.IStatus;

public interface IWebServiceRuntimeChecker {
	IStatus checkRuntimeCompatibility(String serverTypeId, String serverInstanceId, String projectName, String projectTypeId, String earProjectName);

	IStatus checkServiceClientCompatibility(boolean serviceNeedEAR, String serviceEARName, String serviceProjectName, boolean clientNeedEAR, String clientEARName, String clientProjectName);
}
