package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * Writes clientPolicyAttachments.xml of the client project, service references included, and the folder of
 * each custom binding with its binding definition and the bindings.xml of each policy type.
 */
public class ClientSidePolicyAttachmentOutputCommand extends PolicySetAttachmentOutputCommand {

	/**
	 * Client references and service references both go into this one file.
	 */
	protected String policySetAttachmentFileName() {
		return "clientPolicyAttachments.xml"; //$NON-NLS-1$
	}

	public void setProject(IProject project) {
		// The attachment file goes to the output folder that CommonPolicyUtils gives for the
		// project.
		setAttachmentFileLocation(CommonPolicyUtils.getOutputFolder(project, true));
	}

	protected void createCustomBindings(EndPointObject endPoint) throws Exception {
		// One folder per custom binding, named after the binding, inside this run's temp
		// directory, so it is copied along with the attachment file.
		File location = CommonPolicyUtils.createIFolder(outputTempPath.toFile(), endPoint.getAttachedBinding().getBindingName());
		File policyTypesLocation = CommonPolicyUtils.createIFolder(location, "PolicyTypes"); //$NON-NLS-1$
		// Every custom binding gets a definition written with the same fixed arguments.
		PolicyType.saveBindingDefinition(location, "custom binding", "client", "global", "7.0.0.0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Each policy type saves into PolicyTypes/<type name> under the binding's folder.
		for (PolicyType policyType : endPoint.getBindingConfigObjects().values())
			policyType.saveBindingConfiguration(CommonPolicyUtils.createIFolder(policyTypesLocation, policyType.getName()));
	}

	/** The client file holds the references of clients and service references alike. */
	protected void addToAttachment(PolicySetAttachment clientAttachment, PolicySetAttachment unused, PolicySetReference reference, boolean isServiceRef) {
		clientAttachment.getPolicySetReference().add(reference);
	}

	/**
	 * Nothing extra is written: the second attachment tree stays empty and unused on the client
	 * side.
	 */
	protected void createNewClientPolicyAttachment(PolicySetAttachment unused) {
	}
}
