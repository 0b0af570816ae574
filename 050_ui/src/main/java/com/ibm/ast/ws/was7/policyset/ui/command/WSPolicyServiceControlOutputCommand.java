/*
 * Rewrites the service-side WS-Policy control file, wsPolicyServiceControl.xml, which the helper
 * pairs with policyAttachments.xml in the same output folder. For each reference, execute first
 * removes the resource's entry if the control file exists. It adds a fresh entry only when
 * hasPolicysets is set and the reference is WS-Policy enabled and not ignored, creating the
 * control file at that point if needed. With hasPolicysets false, execute only removes entries.
 * Any exception is printed and ends the loop; OK status is returned either way.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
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

/**
 * Command to create the service side control.
 */
public class WSPolicyServiceControlOutputCommand extends AbstractDataModelOperation {

	/**
	 * Starts empty, so execute changes nothing unless references are set.
	 */
	private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences = new HashMap<String, WSPolicyControlReferenceObject>();
    protected IFolder controlFileFolder;
	/**
	 * Defaults to false; unless setHasPolicysets(true) is called, execute only removes entries and
	 * never adds any.
	 */
	private boolean hasPolicysets;


	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        String serviceControlFilePath = controlFileFolder.getLocation().toOSString() + File.separator + "wsPolicyServiceControl.xml";
        String servicePolicyAttachmentFilePath = controlFileFolder.getLocation().toOSString() + File.separator + "policyAttachments.xml";
        try {
            WSPolicyServiceControlHelper helper = WSPolicyServiceControlHelperFactory.createHelper(serviceControlFilePath,servicePolicyAttachmentFilePath);
            File controlFile = new File(serviceControlFilePath);
            for(WSPolicyControlReferenceObject refObject : serviceWSPolicyControlReferences.values()){
            	// exists() is checked on each pass, so once the file has been created for one
            	// reference, the references after it also get their old entries removed.
            	if(controlFile.exists()){
            		helper.removeWSPolicyServiceControlReference(refObject.getResource());
            	}
               	if (!hasPolicysets){
               		continue;
               	}
                if ((refObject.isWSPolicyEnabled()) && (!refObject.isIgnored())) {
                    // The file is created only when an entry is about to be added, so with no
                    // enabled references no new control file appears.
                    if (!controlFile.exists()){
                        helper.createWSPolicyServiceControl();
                    }
                    // Unlike the client side, a single call records both the HTTP GET export flag
                    // and the WS-MEX settings.
                    helper.addWSPolicyServiceControlReference(
                        refObject.getResource(), refObject.isExportPolicyInWSDL(),
                        refObject.isWsMexSupported(), refObject.getWsMexPolicySetName(),
                        refObject.getWsMexPolicySetBinding());
                }
            }

        } catch (Exception e) {
          e.printStackTrace();
        }
        return org.eclipse.core.runtime.Status.OK_STATUS;
    }


    public void setProject(IProject project) {
        // Same output folder as the service attachment file, matching the policyAttachments.xml
        // path built in execute.
        controlFileFolder = CommonPolicyUtils.getOutputFolder(project, true);
    }

    /**
     * @param hasPolicysets to set
     */
    public void setHasPolicysets(boolean hasPolicysets) {
        this.hasPolicysets = hasPolicysets;
    }

    /**
     * @param serviceWSPolicyControlReferences to set
     */
    public void setServiceWSPolicyControlReferences(
            Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences) {
        // Replaces the default empty map with the caller's map, kept by reference.
        this.serviceWSPolicyControlReferences = serviceWSPolicyControlReferences;
    }

}
