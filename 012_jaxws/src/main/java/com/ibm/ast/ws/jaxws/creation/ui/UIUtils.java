package com.ibm.ast.ws.jaxws.creation.ui;

import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jem.util.emf.workbench.ProjectUtilities;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Shared class for UI Utilities
 *
 */
public class UIUtils {
  
  /**Check that both the project is not null (should not happen) and
   * that project has the OSGi or bundle facet not checked
   * @param project
   * @param isClient handles text change for wizard when the project is client
   * @return error status - if the project has osgi facet
   */
  public static IStatus hasOSGIProjectFacet(String project, boolean isClient) {
    // Any failure while looking up the project or its facets yields OK, so the wizard is only
    // blocked when the osgi.bundle facet is positively found.
    try {
      if (project != null) {
        String projectName = project;
        IProject sp = ProjectUtilities.getProject(projectName);
        // A name with no existing workspace project falls through to OK rather than an error.
        if (sp != null && sp.exists()) {
          IFacetedProject fp = ProjectFacetsManager.create(sp);
          if (fp != null) {
            IProjectFacet osgiFacet = ProjectFacetsManager.getProjectFacet( "osgi.bundle" );
            if (fp.hasProjectFacet( osgiFacet )) {
             //Display error message: unable to run webservice wizard on bundle project
             String error;
                // The client flag only picks which message is shown; the status severity is error
                // in both cases.
                if (isClient == true){ 
                   error = Messages.ERROR_JAXWS_WEBSERVICE_CLIENT_RUNTIME_CHECKER; 
                  }
                else { 
                  error = Messages.ERROR_JAXWS_WEBSERVICE_RUNTIME_CHECKER; 
                 }
              return StatusUtils.errorStatus(error);
            }
          }
        }
      }
    } 
    catch (Exception e) {
     return Status.OK_STATUS;
    }
    //is project is null just return OK status
    return Status.OK_STATUS;
  }

}
