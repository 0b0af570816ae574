/*
 * Updates wsPolicyServiceControl.xml in the project output folder from a map of reference objects.
 * When the file exists, each object's existing entry is removed. A new entry is added only when
 * hasPolicysets is true and the object is WS-Policy enabled and not ignored, and the file is
 * created the first time an add needs it. setProject must be called before execute.
 */
package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ws.wspolicy.admin.service.WSPolicyServiceControlHelper;
import com.ibm.ws.wspolicy.admin.service.WSPolicyServiceControlHelperFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class WSPolicyServiceControlOutputCommand extends AbstractDataModelOperation {

    // Map<String(displayName), WSPolicyControlReferenceObject(model)>
    private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences =
                                                                                           new HashMap<String, WSPolicyControlReferenceObject>();

    protected IFolder controlFileFolder;
    /**
     * Defaults to false, so unless setHasPolicysets(true) is called, execute only removes entries.
     */
    private boolean hasPolicysets;

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {

        String fileName = controlFileFolder.getLocation().toOSString() + File.separator
                          + "wsPolicyServiceControl.xml";
        String serviceAttachmentName = controlFileFolder.getLocation().toOSString()
                                       + File.separator + "policyAttachments.xml";

        try {
            WSPolicyServiceControlHelper serviceControlHelper =
                                                                WSPolicyServiceControlHelperFactory.createHelper(fileName,
                                                                                                                 serviceAttachmentName);

            // Existence is checked again on each iteration, so once one object causes the file to
            // be created, later objects also go through removal.
            File serviceControl = new File(fileName);

            for (WSPolicyControlReferenceObject referenceObject : serviceWSPolicyControlReferences.values()) {

                // Remove the existing service policy reference
                if (serviceControl.exists()) {
                   // Removal runs for every object, ignored or not, so an entry disabled in the
                   // model is taken out of the file.
                   serviceControlHelper.removeWSPolicyServiceControlReference(referenceObject.getResource());
                }

                // For example, with hasPolicysets false and three objects, all three resources are
                // removed and nothing is added. A file that did not exist is not created.
                if (!hasPolicysets) {
                    // nothing more to do for this reference
                    continue;
                }

                if (referenceObject.isWSPolicyEnabled() && !referenceObject.isIgnored()) {
                    if (!serviceControl.exists()) {
                        // The file is created only when it is first needed, so a run that adds
                        // nothing never creates it.
                        serviceControlHelper.createWSPolicyServiceControl();
                    }

                    // The export flag, the WS-MEX flag and the policy set name and binding all go
                    // in one call. The client command makes a separate call for each method.
                    serviceControlHelper.addWSPolicyServiceControlReference(referenceObject.getResource(),
                                                                            referenceObject.isExportPolicyInWSDL(),
                                                                            referenceObject.isWsMexSupported(),
                                                                            referenceObject.getWsMexPolicySetName(),
                                                                            referenceObject.getWsMexPolicySetBinding());
                }
            }
        } catch (Exception e) {
            // An exception thrown for one object ends the loop, so the remaining objects are not
            // processed, and OK is still returned.
            e.printStackTrace();
        }

        return Status.OK_STATUS;
    }

    public void setProject(IProject project) {
        this.controlFileFolder = CommonPolicyUtils.getOutputFolder(project, true);
    }

    public void setHasPolicysets(boolean hasPolicysets) {
        this.hasPolicysets = hasPolicysets;
    }

    public void setServiceWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> serviceReferences) {
        // Replaces the default empty map with the caller's map.
        this.serviceWSPolicyControlReferences = serviceReferences;
    }

}
