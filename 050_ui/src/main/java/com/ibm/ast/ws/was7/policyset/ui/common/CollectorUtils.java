package com.ibm.ast.ws.was7.policyset.ui.common;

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

    /**
     * Finds the client data possible associated with the project. 
     * 
     * Has special handling for an ear project.  The ear project will report on any supported client modules that it references
     *  
     * 
     * @param clientProject This may be the web project that has the client or the client ear project.
     * @return A non null array of the client data for the project.
     */
    public static ClientData[] getClientDataFromProject(IProject clientProject) {
        List<ClientData> clients = new Vector<ClientData>();

        // For an EAR, clients come from the projects it references, not from the EAR itself.
        if (J2EEUtils.isEARComponent(clientProject)) {
              try {
                List<IProject> projects = Arrays.asList(clientProject.getReferencedProjects());
                List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");
                for (WSInfo info:infos) {
                    IProject project = info.getProject();
                    // Registry entries outside the EAR's references or in unsupported projects are
                    // left out.
                    if (projects.contains(project) && PolicyUtils.isSupportedClientProject(project)) {
                        clients.add((ClientData)info.getContent(null));
                    } 
                }
            } catch (CoreException e) {
                // If the references cannot be read, the error is printed and an empty array is
                // returned.
                e.printStackTrace();
            }
        }
        else {
            if (PolicyUtils.isSupportedClientProject(clientProject)) {
                List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");
                for (WSInfo info:infos) {
                    if (clientProject.equals(info.getProject())) {
                        clients.add((ClientData)info.getContent(null));
                    }
                }
            }
        }

        return clients.toArray(new ClientData[] {});
    }

    
    /**
     * Finds the service data possible associated with the project.
     * 
     * Has special handling for an ear project.  The ear project will report on any supported services that it references
     *  
     * 
     * @param serviceProject This may be the web project that has the service or the service ear project.
     * @return A non null array of the service data for the project.
     */
    public static ServiceData[] getServiceDataFromProject(IProject serviceProject)
    {
        List<ServiceData> services = new Vector<ServiceData>();

        if (J2EEUtils.isEARComponent(serviceProject)) { 
            try {
                List<IProject> projects = Arrays.asList(serviceProject.getReferencedProjects());
                List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.service");
                for (WSInfo info:infos) {
                    IProject project = info.getProject();
                    // The second argument is true for EAR-referenced projects and false for a
                    // direct project, so support is checked differently in each case.
                    if (projects.contains(project) && PolicyUtils.isSupportedServiceProject(project, true)) {
                        services.add((ServiceData)info.getContent(null));
                    }
                }
            } catch (CoreException e) {
                e.printStackTrace();
            }
        }
        else {
            if (PolicyUtils.isSupportedServiceProject(serviceProject, false)) {
                List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.service");
                for (WSInfo info:infos) {
                    if (serviceProject.equals(info.getProject())) {
                        services.add((ServiceData)info.getContent(null));
                    }
                }  
            }
        }

        return services.toArray(new ServiceData[] {});


    }
}
