/*
 * Validates a JAX-WS service setup and returns an IStatus for each check. The client check rejects
 * a client project whose name matches the service project's. The runtime check applies OSGi rules
 * only on Liberty servers: an OSGi project, by facet or by type, needs the OSGi tools and a
 * supporting version; every other server defers to UIUtils.
 */
package com.ibm.ast.ws.jaxws.creation.wsrt;

import com.ibm.ast.ws.jaxws.creation.ui.UIUtils;
import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.OSGiUtil;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.ws.internal.wsrt.AbstractWebServiceRuntimeChecker;

@SuppressWarnings("restriction")
public class JAXWSWebServiceRuntimeChecker extends AbstractWebServiceRuntimeChecker {

	@Override
	public IStatus checkServiceClientCompatibility(boolean serviceUsesEARProject, String serviceEARName, String serviceProjectName, boolean clientUsesEARProject, String clientEARName, String clientProjectName) {
		// A null service name skips the check and returns OK. The match ignores case, so "Svc" and
		// "svc" count as one project.
		if (serviceProjectName != null && serviceProjectName.equalsIgnoreCase(clientProjectName))
			return StatusUtils.errorStatus(Messages.MSG_SAME_CLIENT_AND_SERVICE_PROJECTS);
		return Status.OK_STATUS;
	}

	@Override
	public IStatus checkRuntimeCompatibility(String serverTypeId, String serverInstanceId, String serviceProjectName, String serviceProjectTypeID, String serviceEARName) {
		// All four flags are computed up front, even for non-Liberty servers that never read them.
		boolean osgiToolsInstalled = OSGiUtil.isOSGiToolsInstalled();
		boolean projectIsOSGiFacet = OSGiUtil.hasOSGIProjectFacet(serviceProjectName);
		boolean currentVersionsSupportOSGiService = OSGiUtil.isMarsOrHigher();
		boolean projectIsOSGiType = OSGiUtil.isOSGiProjectType(serviceProjectTypeID);
		
		if (ServerUtils.isLibertyServer(serverTypeId)) {
			if (projectIsOSGiFacet || projectIsOSGiType) {
				// The tools check runs first, so a project failing both checks reports the missing
				// tools.
				if (!osgiToolsInstalled)
					return StatusUtils.errorStatus(Messages.MSG_OSGI_TOOLS_NOT_INSTALLED);
				
				if (!currentVersionsSupportOSGiService)
					return StatusUtils.errorStatus(Messages.ERROR_ECLIPSE_VERSION_DOES_NOT_SUPPORT_OSGI_SERVICE);
			}
			return Status.OK_STATUS;
		}
		
		// For non-Liberty servers, the result is UIUtils' facet status for the service project.
		return UIUtils.hasOSGIProjectFacet(serviceProjectName, false);
	}

}
