/*
 * Client-side variant of the attachment writer: it names the output file
 * clientPolicyAttachments.xml and points the write target at the project's output folder.
 */
package com.ibm.ast.ws.was61.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;

import org.eclipse.core.resources.IProject;

public class ClientSidePolicyAttachmentOutputCommand extends PolicySetAttachmentOutputCommand {

	protected String policySetAttachmentFileName() {

		return "clientPolicyAttachments.xml";
	}

	public void setProject(IProject project) {

		setAttachmentFileLocation(CommonPolicyUtils.getOutputFolder(project, true));
	}
	
	
}
