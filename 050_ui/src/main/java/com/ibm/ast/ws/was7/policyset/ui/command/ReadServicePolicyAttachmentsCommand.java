package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;

import java.util.HashMap;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Reads the service-side attachments. Any endpoint without a policy set either gets the default or
 * is dropped.
 */
@SuppressWarnings("restriction")
public class ReadServicePolicyAttachmentsCommand extends ReadPolicyAttachmentsCommand {

	/**
	 * This returns the client file name, not "policyAttachments.xml"; execute does not use it.
	 */
	protected String policySetAttachmentFileName() {
		return "clientPolicyAttachments.xml";
	}

	/* (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		endpoints = PolicyUtils.readServerPolicyAttachments(project, policySets, bindings);
		
		// Prompt the user if the policy was not found in the XML file
		HashMap<String, EndPointObject> endpointMap = promptForMissingPolicySets();
		
		// Get a reference to the default policy set
		IServicePolicy defaultPolicySet = PolicySetUtils.getDefaultPolicySet(project, "com.ibm.ast.ws.service.policy.ui.policyset.category70");

		// Loop through all potential endpoints and update them according to the "use default" flag
		for (EndPointObject endpoint : endpointMap.values()) {
			// Unlike the client side, this also covers endpoints that never named a policy set, so
			// those are removed unless use default was chosen.
			if (endpoint.getAttachedPolicySet() == null){
				if (useDefault) {
					endpoint.attachPolicySetAndBinding(project, defaultPolicySet, endpoint.getAttachedBinding());
				} else {
					// don't add this endpoint to the web service standards editor
					endpoints.remove(endpoint);
				}
			}
		}

		return Status.OK_STATUS;
	}

}
