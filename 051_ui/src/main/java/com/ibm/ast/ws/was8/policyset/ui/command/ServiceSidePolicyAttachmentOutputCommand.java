/*
 * Implements the provider-side hooks of PolicySetAttachmentOutputCommand. Attachments go to
 * policyAttachments.xml in the project output folder. Client-exposure references go to a separate
 * client attachment, which is written to clientPolicyAttachments.xml only when it holds at least
 * one reference. For an endpoint with a custom binding, it creates a binding folder containing a
 * definition and a PolicyTypes tree, fills in a bindings.xml for each configured policy type from
 * the provider skeleton templates, and opens each file in an editor.
 */
package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.binding.config.ui.templates.SkeletonBindingConfigurationTemplate;
import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.EditorUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

@SuppressWarnings("restriction")
public class ServiceSidePolicyAttachmentOutputCommand extends PolicySetAttachmentOutputCommand {

    public ServiceSidePolicyAttachmentOutputCommand() {}

    /**
     * @see com.ibm.ast.ws.was8.policyset.ui.command.PolicySetAttachmentOutputCommand#policySetAttachmentFileName()
     */
    @Override
    protected String policySetAttachmentFileName() {
        // ReadWSPolicyServiceControlCommand passes this same file name as the attachment file, so
        // the reader and this writer share one file.
        return "policyAttachments.xml";
    }

    /**
     * @see com.ibm.ast.ws.was8.policyset.ui.command.PolicySetAttachmentOutputCommand#setProject(org.eclipse.core.resources.IProject)
     */
    @Override
    public void setProject(IProject project) {
        // Stores the output folder rather than the project. createCustomBindings builds every path
        // from attachmentFileLocation, so this must be called first.
        setAttachmentFileLocation(CommonPolicyUtils.getOutputFolder(project, true));
    }

    /**
     * @see com.ibm.ast.ws.was8.policyset.ui.command.PolicySetAttachmentOutputCommand#createCustomBindings(com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject)
     */
    @Override
    protected void createCustomBindings(EndPointObject endPoint) throws Exception {

        // The binding name becomes a folder under the output folder. For example, a binding
        // myBinding gives myBinding/PolicyTypes/<policy type>/bindings.xml.
        String name = endPoint.getAttachedBinding().getBindingName();

        // retrieve binding templates for service-side endpoint
        SkeletonBindingConfigurationTemplate template = new SkeletonBindingConfigurationTemplate();
        Map<String, BindingConfigurationTemplate> templates =
                                                              new Hashtable<String, BindingConfigurationTemplate>();
        // Collects the templates for the provider side only. If the map stays empty, PolicyTypes
        // is created but stays empty, and no editor opens.
        template.getTemplates(templates, "provider");

        // Create applicable bindings folder and binding definition
        File bindingFolder =
                             CommonPolicyUtils.createIFolder(attachmentFileLocation.getLocation()
                                             .toFile(), name);
        // Writes the binding definition into the folder just created, using the same fixed
        // arguments for every custom binding. The code below reaches the same folder again through
        // the workspace API, by the same name.
        PolicyType.saveBindingDefinition(bindingFolder,
                                         "custom binding",
                                         "provider",
                                         "global",
                                         "7.0.0.0");

        // Create PolicyTypes folder with new binding under bindings folder
        IFolder commonPolicyTypesFolder =
                                          CommonPolicyUtils.createIFolder(attachmentFileLocation.getFolder(name),
                                                                          "PolicyTypes");

        // Iterate through retrieved included skeleton templates
        for (BindingConfigurationTemplate binding : templates.values()) {

            // Specify the source path for all applicable templates
            IPath templateSource =
                                   new Path(binding.getBindingURL()).append("PolicyTypes");
            // Process configured policies
            for (PolicyType policy : endPoint.getBindingConfigObjects().values()) {

                // The inner loop runs once for each template, so with several templates each
                // policy type is handled once per template.
                String policyTypeName = policy.getName();
                // Create common policyName folder
                IFolder commonPolicyTypeNameFolder =
                                                     CommonPolicyUtils.createIFolder(commonPolicyTypesFolder, policyTypeName);

                // If the bindings file doesn't exist, copy the corresponding bindings file template
                IFile bindingFile = commonPolicyTypeNameFolder.getFile("bindings.xml"); // $NON-NLS-1$
                // An existing bindings.xml is kept, so edits made to it survive a rerun. Only a
                // missing file is filled in from the template.
                if (!bindingFile.exists()) {
                    CopyGeneratedFilesCommand policyTypeBindingsCommand =
                                                                          new CopyGeneratedFilesCommand();
                    policyTypeBindingsCommand.setSourceFile(new File(templateSource.append(policyTypeName)
                                    .toOSString()));
                    policyTypeBindingsCommand.setTargetPath(commonPolicyTypeNameFolder.getFullPath());
                    policyTypeBindingsCommand.setEnvironment(getEnvironment());
                    // The copy runs synchronously, with a new NullProgressMonitor and null info,
                    // using this command's environment.
                    policyTypeBindingsCommand.execute(new NullProgressMonitor(), null);
                }

                // Open the bindings file
                EditorUtils.openEditor(bindingFile);
            }
        }
    }

    /**
     * @see com.ibm.ast.ws.was8.policyset.ui.command.PolicySetAttachmentOutputCommand#addToAttachment(com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment, com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment, com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference, boolean)
     */
    @Override
    protected void addToAttachment(PolicySetAttachment attachment,
                                   PolicySetAttachment clientAttachment,
                                   PolicySetReference ref, boolean usesClientAttachment) {

        // associate client exposure policyset to the client attachment
        if (usesClientAttachment) {
            // The flag sends each reference to exactly one of the two attachments.
            clientAttachment.getPolicySetReference().add(ref);
        } else {
            // associate the service exposure policyset to the server attachment
            attachment.getPolicySetReference().add(ref);
        }
    }

    /**
     * @see com.ibm.ast.ws.was8.policyset.ui.command.PolicySetAttachmentOutputCommand#createNewClientPolicyAttachment(com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment)
     */
    @Override
    protected void createNewClientPolicyAttachment(PolicySetAttachment clientAttachment) throws Exception {

        // An empty client attachment writes nothing, so this method neither overwrites nor removes
        // an existing clientPolicyAttachments.xml.
        if (!clientAttachment.getPolicySetReference().isEmpty()) {
            writePolicySetAttachment(clientAttachment, "clientPolicyAttachments.xml");
        }

    }
}
