/*
 * Gathers JAX-WS client and service data for a project from the web service finder registry. For
 * an EAR project, it keeps entries whose project is among the EAR's referenced projects and passes
 * the PolicyUtils support check. For any other project, it keeps only entries from that project
 * itself, and only if the project passes the check. Results come back as arrays, which are empty
 * when nothing matches.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.ws.internal.common.J2EEUtils;

public class CollectorUtils {

	public static ClientData[] getClientDataFromProject(IProject clientProject) {
		List<ClientData> clients = new Vector<ClientData>();
		if (J2EEUtils.isEARComponent(clientProject)) {
			try {
				// If reading the referenced projects throws, the exception is printed and whatever
				// was collected so far is returned, which here is an empty array.
				List<IProject> projects = Arrays.asList(clientProject.getReferencedProjects());
				List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");
				for (WSInfo info : infos) {
					IProject project = info.getProject();
					// if the info is a client && it is within ear project.
					if (projects.contains(project) && PolicyUtils.isSupportedClientProject(project)) {
						// Entries come from the jaxws.client registry key, and the content of each
						// one is cast to ClientData.
						clients.add((ClientData) info.getContent(null));
					}
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else {
			if (PolicyUtils.isSupportedClientProject(clientProject)) {
				List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");
				for (WSInfo info : infos) {
					if (clientProject.equals(info.getProject())) {
						clients.add((ClientData) info.getContent(null));
					}
				}
			}

		}
		return clients.toArray(new ClientData[0]);
	}

	public static ServiceData[] getServiceDataFromProject(IProject serviceProject) {
		List<ServiceData> services = new Vector<ServiceData>();
		if (J2EEUtils.isEARComponent(serviceProject)) {
			try {
				List<IProject> projects = Arrays.asList(serviceProject.getReferencedProjects());
				List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.service");
				for (WSInfo info : infos) {
					IProject project = info.getProject();
					// if the info is service && it is within ear project.
					if (projects.contains(project) && PolicyUtils.isSupportedServiceProject(project, true)) {
						services.add((ServiceData) info.getContent(null));
					}
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else {
			// Unlike the EAR branch, this support check is passed false. A project that fails it
			// yields an empty array without the registry being queried.
			if (PolicyUtils.isSupportedServiceProject(serviceProject, false)) {
				List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.service");
				for (WSInfo info : infos) {
					if (serviceProject.equals(info.getProject())) {
						services.add((ServiceData) info.getContent(null));
					}
				}
			}
		}
		return services.toArray(new ServiceData[0]);
	}

}
