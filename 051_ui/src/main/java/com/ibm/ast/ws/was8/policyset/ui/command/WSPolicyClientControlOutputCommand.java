/*
 * Writes client-side WS-Policy control references for a project. It opens
 * wsPolicyClientControl.xml, creating it if needed, with clientPolicyAttachments.xml beside it in
 * the output folder. For each reference object with a resource, it removes any existing
 * provider-policy reference and then adds HTTP GET and WS-MEX 1.1 entries as the object's flags
 * direct. setProject and setClientWSPolicyControlReferences must both be called first, because
 * execute reads both fields without null checks. Checked failures are printed, and the status is
 * always OK.
 */
package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelper;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class WSPolicyClientControlOutputCommand extends AbstractDataModelOperation {

    /**
     * Only the values of this map are used here. The keys play no part in the output.
     */
    protected Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences;
    protected IPath outputTempPath;
    protected IFolder controlFileFolder;

    public WSPolicyClientControlOutputCommand() {}

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {

        // Both paths come from the folder's OS-native location string, so the helper and the
        // existence check below refer to the same file.
        String fileName = controlFileFolder.getLocation().toOSString() + File.separator
                          + "wsPolicyClientControl.xml";
        String clientAttachmentName = controlFileFolder.getLocation().toOSString()
                                      + File.separator + "clientPolicyAttachments.xml";

        try {

            WSPolicyClientControlHelper clientControlHelper =
                                                              WSPolicyClientControlHelperFactory.createHelper(fileName,
                                                                                                              clientAttachmentName);

            File clientControl = new File(fileName);
            // The file is created only when absent. An existing file is updated in place by the
            // remove and add calls below.
            if (!clientControl.exists()) {
                clientControlHelper.createWSPolicyClientControl();
            }

            for (WSPolicyControlReferenceObject referenceObject : clientWSPolicyControlReferences.values()) {
                if (referenceObject.getResource() == null) {
                    // An object without a resource cannot be addressed in the control file, so it
                    // is skipped.
                    continue;
                }

                // Remove the use provider policy reference
                try {
                    // For a resource that already has provider policy enabled, removing it first
                    // means the adds below replace that entry instead of stacking new ones on it.
                    // A failure here is swallowed, so the adds still run.
                    if (clientControlHelper.isProviderPolicyEnabled(referenceObject.getResource())) {
                        clientControlHelper.removeWSPolicyClientControlReference(referenceObject.getResource());
                    }
                } catch (Exception e) {
                    // Currently ignores all exceptions
                }

                // Add the use provider policy reference matching the reference object attributes

                // set exportPolicyInWSDL HTTP value if supported
                if (referenceObject.isExportPolicyInWSDL()) {
                    // An object with both flags set gets two add calls, one for HTTP GET and one
                    // for WS-MEX. An object with neither flag set ends up with no reference after
                    // the removal above.
                    clientControlHelper.addWSPolicyClientControlReferenceHTTPGET(referenceObject.getResource(),
                                                                                 referenceObject.getServiceEndpointURI(),
                                                                                 null, null,
                                                                                 true);
                }

                // set wsMexpolicySet atributes if support
                if (referenceObject.isWsMexSupported()) {
                    // The WS-MEX entry takes the policy set name and binding stored on the object,
                    // which may be null.
                    clientControlHelper.addWSPolicyClientControlReferenceWSMex11(referenceObject.getResource(),
                                                                                 referenceObject.getWsMexPolicySetName(),
                                                                                 referenceObject.getWsMexPolicySetBinding(),
                                                                                 true);
                }

            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (JAXBException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Unlike the read command, this one prints an I/O failure instead of skipping it, but
            // still returns OK.
            e.printStackTrace();
        }

        return Status.OK_STATUS;
    }

    public void setProject(IProject project) {
        // Uses the same output folder lookup as the other commands in this package.
        this.controlFileFolder = CommonPolicyUtils.getOutputFolder(project, true);
    }

    public void setClientWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences) {
        this.clientWSPolicyControlReferences = clientWSPolicyControlReferences;
    }

}
