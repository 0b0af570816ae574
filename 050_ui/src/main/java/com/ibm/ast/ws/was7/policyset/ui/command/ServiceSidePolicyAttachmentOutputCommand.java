/*
 * Writes the service-side policy attachment output: the attachment file is named
 * policyAttachments.xml and lives in the project output folder chosen by setProject. For an
 * endpoint with a custom binding, createCustomBindings creates a folder named after the binding
 * under the attachment location and saves a provider binding definition into it. It then creates
 * PolicyTypes/<policy name> for each of the endpoint's policy types and copies a bindings.xml
 * there from each provider skeleton template. Each result is opened in an editor. Copy failures
 * are logged, and the loop goes on; one error dialog is shown per template that had a failure.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.EditorUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.template.SkeletonBindingConfigurationTemplate;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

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
 * Sets the policy attachment file path for services.
 */
@SuppressWarnings("restriction")
public class ServiceSidePolicyAttachmentOutputCommand extends PolicySetAttachmentOutputCommand {

    
    /**
     * Service-side attachment file name; the client control command pairs its control file with
     * clientPolicyAttachments.xml instead.
     */
    @Override
    protected String policySetAttachmentFileName() {
        return "policyAttachments.xml";
    }
    
    
    /**
     * Set policy attachments file path.
     */
    @Override
    public void setProject(IProject project) {
        // Uses the same getOutputFolder(project, true) call as the two control output commands, so
        // the attachment and control files land in one folder.
        setAttachmentFileLocation(CommonPolicyUtils.getOutputFolder(project, true));
    }

    
    @Override
    protected void createCustomBindings(EndPointObject endPoint) throws Exception {
        // Lets create the custom binding
        String bindingName = endPoint.getAttachedBinding().getBindingName();
        // Provider-side skeleton templates fill the map; each value supplies the base URL that
        // policy type binding files are copied from.
        SkeletonBindingConfigurationTemplate template = new SkeletonBindingConfigurationTemplate();
        Map<String, BindingConfigurationTemplate> map = new Hashtable<String, BindingConfigurationTemplate>();
        template.getTemplates(map, "provider");
        // Now we need to create the folder structure
        java.io.File bindingFolder = CommonPolicyUtils.createIFolder(attachmentFileLocation.getLocation()
            .toFile(), bindingName);
        // Records the new binding folder as a custom provider binding with global scope.
        PolicyType.saveBindingDefinition(bindingFolder, "custom binding", "provider", "global",
            "7.0.0.0");
        // Workspace folder <binding name>/PolicyTypes under the attachment location; each policy
        // type gets its own subfolder below it.
        IFolder policyTypesFolder = CommonPolicyUtils.createIFolder(attachmentFileLocation
            .getFolder(bindingName), "PolicyTypes");
        for (BindingConfigurationTemplate skeleton : map.values()) {
            String bindingURL = skeleton.getBindingURL();
            // Reset for each template, so the dialog below reflects only the copies made from this
            // template.
            boolean errorCopying = false;
            for (PolicyType policy : endPoint.getBindingConfigObjects().values()) {
                // Expected template layout: <bindingURL>/PolicyTypes/<policy name>.
                IPath sourcePath = new Path(bindingURL).append("PolicyTypes"); //$NON-NLS-1$
                String policyName = policy.getName(); // Gets the short name of the policy type
                // A jar URL can't be read as a plain directory, so the policy folder is extracted
                // first and the returned path becomes the copy source.
                if (bindingURL.startsWith("jar:")) { //$NON-NLS-1$
                    // Extract files from jar
                    sourcePath = CommonPolicyUtils.extractFromJar(sourcePath.append(policyName));
                } else {
                    sourcePath = sourcePath.append(policyName);
                }
               
                IFolder targetPolicyNameFolder = CommonPolicyUtils.createIFolder(
                    policyTypesFolder, policyName);
                IFile bindingFile = targetPolicyNameFolder.getFile("bindings.xml");
                // Only a missing bindings.xml is copied; an existing file is never overwritten.
                if (!bindingFile.exists()) {
                    CopyGeneratedFilesCommand copyCommand = new CopyGeneratedFilesCommand();
                    copyCommand.setSourceFile(new java.io.File(sourcePath.toOSString()));
                    copyCommand.setTargetPath(targetPolicyNameFolder.getFullPath());
                    copyCommand.setEnvironment(getEnvironment());
                    // A failed status is logged and flagged, and the loop moves on to the next
                    // policy type instead of stopping.
                    IStatus status = copyCommand.execute(new NullProgressMonitor(), null);
                    if (!status.isOK()) {
                        Activator.getDefault().getLog().log(status); // Lets log this error and
                                                                     // continue
                        errorCopying = true;
                    }
                }
                // Opened whether it was just copied or already there; openEditor returns without
                // action when the file does not exist, e.g. after a failed copy.
                EditorUtils.openEditor(bindingFile);
            }
            // At most one dialog per template, no matter how many of its copies failed.
            if (errorCopying) {
                String msg = Activator.getMessage("ERROR_COPYING", new Object[] { "bindings.xml" });
                MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                    .getShell(), Activator.getMessage("ERROR_COPYING_FILES_TITLE"), msg);
            }
        }
    }
}
