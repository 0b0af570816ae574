package com.ibm.ast.ws.was8.policyset.ui.common;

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

/**This umbrella class is used to get the details of services and clients in a given project
 *The clients and services can be internal or external to the project 
 */
public class CollectorUtils {

	/**Returns the list of services internal or external to the given project
	 * @param serviceProject
	 * @return attachables list of service data specific to binding
	 */
	public static ServiceData[] getServiceDataFromProject(IProject serviceProject){
		/*Check whether the given project is an EAR */
		List<ServiceData> services = new Vector<ServiceData>();
		// For an EAR, only services found in its referenced projects are collected; for any other
		// project, only services of that project itself.
		if(J2EEUtils.isEARComponent(serviceProject)){
			
			try {
				// A CoreException from reading references is printed and an empty or partial array
				// is returned.
				List<IProject> projects = Arrays.asList(serviceProject.getReferencedProjects());
				List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.service");
				for(WSInfo info:infos){
					IProject project = info.getProject();
					// Each service project is checked for support separately, with the EAR flag
					// set to true.
					if(projects.contains(project))
						if(PolicyUtils.isSupportedServiceProject(project, true))
							services.add((ServiceData)info.getContent(null));
				}
			} catch (CoreException e) {			
				e.printStackTrace();
			}
		}else{
			if(PolicyUtils.isSupportedServiceProject(serviceProject, false)){
					List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.service");
					for(WSInfo info:infos)
						if(serviceProject.equals(info.getProject()))
								services.add((ServiceData)info.getContent(null));
					
			}
		}
		// Never null; an unsupported project gives an empty array.
		return services.toArray(new ServiceData[0]);
	}

	
	/**Returns the list of clients internal or external to the given project
	 * @param clientProject
	 * @return attachables list of client data specific to binding
	 */
	public static ClientData[] getClientDataFromProject(IProject clientProject){
		List<ClientData> clients = new Vector<ClientData>();
		if(J2EEUtils.isEARComponent(clientProject)){
			
			try {
				List<IProject> projects = Arrays.asList(clientProject.getReferencedProjects());
				// Same registry walk as for services, but over "jaxws.client" entries and with the
				// client support check.
				List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");
				for(WSInfo info:infos){
					IProject project = info.getProject();
					if(projects.contains(project))
						if(PolicyUtils.isSupportedClientProject(project))
							clients.add((ClientData)info.getContent(null));
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else{
				if(PolicyUtils.isSupportedClientProject(clientProject)){
						List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");
						for(WSInfo info:infos)
							if(clientProject.equals(info.getProject()))
								clients.add((ClientData)info.getContent(null));
				}
		}
		return clients.toArray(new ClientData[0]);
		
	}
}
