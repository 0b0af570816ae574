/* Stand-in for the WTP class of that name: a runtime checker that accepts every choice; runtimes override the
   checks they need. */
package org.eclipse.wst.ws.internal.wsrt;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractWebServiceRuntimeChecker implements IWebServiceRuntimeChecker {
	public IStatus checkRuntimeCompatibility(String serverTypeId, String serverInstanceId, String projectName, String projectTypeId, String earProjectName) {
		return Status.OK_STATUS;
	}

	public IStatus checkServiceClientCompatibility(boolean serviceNeedEAR, String serviceEARName, String serviceProjectName, boolean clientNeedEAR, String clientEARName, String clientProjectName) {
		return Status.OK_STATUS;
	}
}
