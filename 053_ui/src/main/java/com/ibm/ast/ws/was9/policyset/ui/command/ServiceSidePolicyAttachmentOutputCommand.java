/*
 * Writes service-side policy set attachments into the project's output folder, reusing the
 * attachment writing of PolicySetAttachmentOutputCommand and overriding the file name, the target
 * folder, how a reference is routed, and how custom bindings are built. setProject must run before
 * anything is written, since it sets the attachment location that createCustomBindings and the
 * inherited writer build paths from. References marked as service references collect in a separate
 * attachment that is written to clientPolicyAttachments.xml only when it holds at least one
 * reference.
 */
package com.ibm.ast.ws.was9.policyset.ui.command;

import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.EditorUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.template.SkeletonBindingConfigurationTemplate;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * This creates a policyAttachments file for the service - it goes into the controlfiles for the service.
 * It also generates binding files for custom policies.
 * 
 */
public class ServiceSidePolicyAttachmentOutputCommand 
extends PolicySetAttachmentOutputCommand {

	/**
	 * Name of the service attachment file written into the attachment location.
	 */
	protected String policySetAttachmentFileName() {
		return "policyAttachments.xml";
	}
	
	public void setProject(IProject project) {
		super.setAttachmentFileLocation(CommonPolicyUtils.getOutputFolder(project, true));
	}
	
    /**
     * Builds a custom binding folder named after the endpoint's attached binding: a binding
     * definition, then one PolicyTypes subfolder per policy type, each holding a bindings.xml
     * copied from the provider templates.
     */
    protected void createCustomBindings(EndPointObject endPoint) throws Exception {
        String bindingName = endPoint.getAttachedBinding().getBindingName();
		SkeletonBindingConfigurationTemplate factory = new SkeletonBindingConfigurationTemplate();
		Map<String, BindingConfigurationTemplate> bindingConfigurationTemplates = new Hashtable<String, BindingConfigurationTemplate>();		
		// Only provider-side templates are collected, keyed into the map by the template factory.
		factory.getTemplates(bindingConfigurationTemplates, "provider");
		
		File newBinding = CommonPolicyUtils.createIFolder(super.attachmentFileLocation.getLocation().toFile(), bindingName);
		
		// save the main binding file
		PolicyType.saveBindingDefinition(newBinding, "custom binding", "provider", "global", "7.0.0.0");
		
		// create the policytypes folder
		IFolder policyTypesFolder = CommonPolicyUtils.createIFolder(super.attachmentFileLocation.getFolder(bindingName), "PolicyTypes");
		
		// copy the template files into the policyTypes folder they are grouped by bindingURL, then each of the 
		// bindingConfigurationTemplates are contained in the same folder with the same bindingURL
		for (BindingConfigurationTemplate s : bindingConfigurationTemplates.values()) {
			String bindingURL = s.getBindingURL();
			boolean errorCopying = false;

			// Every policy type of the endpoint is tried against every template, so with 2
			// templates and 3 policy types the copy step runs 6 times.
			for (PolicyType policyType : endPoint.getBindingConfigObjects().values()) {
				
				IPath pf = new Path(bindingURL).append("PolicyTypes");
				String policyTypeName = policyType.getName();

				// templates packaged in a jar are extracted first, so they can be copied from the file system
				if(bindingURL.startsWith("jar:"))
					pf = CommonPolicyUtils.extractFromJar(pf.append(policyTypeName));
				else
					pf = pf.append(policyTypeName);

				IFolder folder = CommonPolicyUtils.createIFolder(policyTypesFolder, policyTypeName);		
				// copy the policy type file into the location	
				IFile newFile = folder.getFile("bindings.xml");				
				// An existing bindings.xml is never overwritten, so the first template that
				// supplies a policy type's file wins and later templates skip it.
				if (!newFile.exists()){
					CopyGeneratedFilesCommand op = new CopyGeneratedFilesCommand();		
					op.setSourceFile(new File(pf.toOSString()));
					op.setTargetPath(folder.getFullPath());
					op.setEnvironment(getEnvironment());
					IStatus status = op.execute(new NullProgressMonitor(), null);
					// A failed copy is logged and flagged, and the loop continues with the
					// remaining policy types.
					if(!status.isOK()){
						Activator.getDefault().getLog().log(status);
						errorCopying = true;
					}
				}
				// The editor is opened whether the file was just copied, already existed, or
				// failed to copy.
				EditorUtils.openEditor(newFile);
			}
			// At most one error dialog is shown per template, after all of its policy types were
			// tried.
			if (errorCopying) {
				String baseName = "bindings.xml";
				String msg = Activator.getMessage("ERROR_COPYING", new Object[]{baseName});	
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						Activator.getMessage("ERROR_COPYING_FILES_TITLE"), msg);
				
			}
			
		}
		
    }

	/**
	 * A service reference goes into the second attachment, and any other reference goes into the
	 * first.
	 */
	protected void addToAttachment(PolicySetAttachment psa1, PolicySetAttachment newPSAForClient, PolicySetReference ref, boolean isServiceRef ) {
			if(isServiceRef)
				newPSAForClient.getPolicySetReference().add(ref);
			else
				psa1.getPolicySetReference().add(ref);
	}

	/**
	 * An empty attachment produces no clientPolicyAttachments.xml file.
	 */
	protected void createNewClientPolicyAttachment(PolicySetAttachment psa) throws Exception {
		if(!psa.getPolicySetReference().isEmpty())
			writePolicySetAttachment(psa, "clientPolicyAttachments.xml");
	}
}
