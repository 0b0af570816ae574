/*
 * Client-side reader that looks for endpoint attachments in clientPolicyAttachments.xml.
 */
package com.ibm.ast.ws.was61.policyset.ui.command;

public class ReadClientPolicyAttachmentsCommand extends ReadPolicyAttachmentsCommand {

	@Override
	protected String policySetAttachmentFileName() {

		return "clientPolicyAttachments.xml";
	}

}
