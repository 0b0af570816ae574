/*
 * Service-side variant of the attachment writer: it names the output file policyAttachments.xml
 * and targets the same project output folder as the client side.
 */
package com.ibm.ast.ws.was61.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;

import org.eclipse.core.resources.IProject;

public class ServiceSidePolicyAttachmentOutputCommand extends PolicySetAttachmentOutputCommand {

	protected String policySetAttachmentFileName() {

		return "policyAttachments.xml";
	}

	public void setProject(IProject project) {

		setAttachmentFileLocation(CommonPolicyUtils.getOutputFolder(project, true));
	}

}
