package com.ibm.ast.ws.was9.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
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
 * Rewrites wsPolicyServiceControl.xml from the service control references.
 */
public class WSPolicyServiceControlOutputCommand extends
		AbstractDataModelOperation {

	private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences = new HashMap<String, WSPolicyControlReferenceObject>();
	private boolean hasPolicysets;
	
	protected IFolder controlFileFolder;

	public WSPolicyServiceControlOutputCommand() {
	}
	
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		
		//create or modify the service control file
		String serviceControlFile = controlFileFolder.getLocation().toOSString() + File.separator + "wsPolicyServiceControl.xml";
		String servicePolicyAttachmentFile = controlFileFolder.getLocation().toOSString() + File.separator + "policyAttachments.xml";		
		
		try {
			File serviceControlFileFile = new File(serviceControlFile);
			WSPolicyServiceControlHelper helper = WSPolicyServiceControlHelperFactory
					.createHelper(serviceControlFile,
							servicePolicyAttachmentFile,
							!serviceControlFileFile.exists());
			for (WSPolicyControlReferenceObject refObject : serviceWSPolicyControlReferences.values()) {

				//remove existing records regardless of state, so that a reference can be toggled off
				//after having been toggled on
				if (serviceControlFileFile.exists()) {
					// Removal runs only when the file existed before execute, so a fresh file is
					// never searched.
					helper.removeWSPolicyServiceControlReference(refObject.getResource());
				}
				
				//If there are no policysets but we still get here, then service control is disabled
				if(!hasPolicysets){
					// With no policy sets each entry is only removed and none is written back.
					continue;
				}

				//add a new record that white lists the selected resource
				else if (refObject.isWSPolicyEnabled() && refObject.isIgnored() != true) {

					// Only entries that are enabled and not ignored are written back; all others
					// stay removed.
					helper.addWSPolicyServiceControlReference(refObject.getResource(), 
							refObject.isExportPolicyInWSDL(), 
							refObject.isWsMexSupported(),  
							refObject.getWsMexPolicySetName(), 
							refObject.getWsMexPolicySetBinding());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always reports success; exceptions are only printed.
		return Status.OK_STATUS;
	}


	public void setProject(IProject project) {
		this.controlFileFolder = CommonPolicyUtils.getOutputFolder(project, true);
	}


	public void setHasPolicysets(boolean hasPolicysets) {
		this.hasPolicysets = hasPolicysets; 
	}


	public void setServiceWSPolicyControlReferences(
			Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences) {
		this.serviceWSPolicyControlReferences = serviceWSPolicyControlReferences;
	}

}
