/*
 * Reads the server policy attachments of the project and asks, through the superclass, what to do
 * about unresolved policy sets. It then attaches the default policy set to each endpoint that
 * lacks one, or removes those endpoints, as the answer says.
 */
package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.PolicyUtils;

import java.util.HashMap;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ReadServicePolicyAttachmentsCommand extends ReadPolicyAttachmentsCommand{


	@Override
	protected String policySetAttachmentFileName(){
		return "clientPolicyAttachments.xml"; //$NON-NLS-1$
	}
	
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable uiInfo) {

		//Read the server attachments file
		endpoints = PolicyUtils.readServerPolicyAttachments(project, policySets, bindings);
		
		//Prompt for missing policyset
		HashMap<String, EndPointObject> endPointMap = promptForMissingPolicySets();
		
		//Attach default policyset
		IServicePolicy defaultPolicySet = PolicySetUtils.getDefaultPolicySet(project, "com.ibm.ast.ws.service.policy.ui.policyset.category80"); //$NON-NLS-1$
		for (EndPointObject endpoint : endPointMap.values()) {
			// Unlike the client command, this handles any endpoint without a policy set, whether
			// or not a policy set name was recorded for it.
			if(endpoint.getAttachedPolicySet() == null){
				if(useDefault){
					endpoint.attachPolicySetAndBinding(project, defaultPolicySet, endpoint.getAttachedBinding());
				}
				else{
					endpoints.remove(endpoint);
				}
			}
		}
		
		return Status.OK_STATUS;

	}
	
	
}
