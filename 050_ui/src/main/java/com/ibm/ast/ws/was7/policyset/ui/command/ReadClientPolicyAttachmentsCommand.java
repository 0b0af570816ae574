package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.ClientEndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * This class reads the client policy attachments and stores them in a set of EndPointObjects
 */
@SuppressWarnings("restriction")
public class ReadClientPolicyAttachmentsCommand extends ReadPolicyAttachmentsCommand {

	private Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences;

	/**
	 * Returns the client attachment file name.
	 */
	protected String policySetAttachmentFileName()
	{
		return "clientPolicyAttachments.xml";  //$NON-NLS-1$
	}


	/**
	 * Reads the client attachments, adds endpoints that exist only as WS-Policy control
	 * references, and drops endpoints that have no policy set.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// project, policySets, bindings and clientWSPolicyControlReferences must all be set first;
		// a null control-reference map fails in the loop below.
		endpoints = PolicyUtils.readClientPolicyAttachments(project, policySets, bindings);

		// Prompt the user if the policy was not found in the XML file
		HashMap<String, EndPointObject> endpointMap = promptForMissingPolicySets();

		// Apply the WS-Policy control references to the endpoints
		for (String displayName : clientWSPolicyControlReferences.keySet()) {

			// if the endpoint already exists, mark it policy enabled; otherwise create it when WS-Policy is enabled
			if (endpointMap.containsKey(displayName)) {
				EndPointObject endPointObject = endpointMap.get(displayName);

				// check whether WS-Policy is enabled for this reference
				if (clientWSPolicyControlReferences.get(displayName).isWSPolicyEnabled()) {
					endPointObject.setProviderPolicyEnabled(true);
				}
			} else if (clientWSPolicyControlReferences.get(displayName).isWSPolicyEnabled()) {
				// An endpoint known only from the control references gets no policy set and a
				// default binding, so the output command writes no binding for it.
				EndPointObject endPointObject = new ClientEndPointObject(displayName);
				endPointObject.setProviderPolicyEnabled(true);
				endPointObject.attachPolicySetAndBinding(null, null, new DefaultBindingObject());
				endpoints.add(endPointObject);
			}
		}

		// Get a reference to the default policy set
		IServicePolicy defaultPolicySet = PolicySetUtils.getDefaultPolicySet(project, "com.ibm.ast.ws.service.policy.ui.policyset.category70");

		// Loop through all potential endpoints and update them according to the "use default" flag
		for (EndPointObject endpoint : endpointMap.values()) {
			// the policy Set is attached but it was removed from the project - use default 
			if (endpoint.getAttachedPolicySet() == null && endpoint.getPolicySetAttachedName() != null){
				// useDefault was set by promptForMissingPolicySets just above.
				if (useDefault){
					endpoint.attachPolicySetAndBinding(project, defaultPolicySet, endpoint.getAttachedBinding());
				}
				else // don't add this endpoint to the web service standards editor
					endpoints.remove(endpoint);
			}
			// don't add the endpoint if it WS-Policy is turned off and the policy set is null for either of these two
			// reasons:
			// 		a) it was removed from the project
			//		b) no policy set was ever assigned to this endpoint
			if (endpoint.getAttachedPolicySet() == null && endpoint.getPolicySetAttachedName() == null && !endpoint.isProviderPolicyEnabled()) {
				// Removal goes through the map's values, so endpoints added in the loop above are
				// never removed here.
				endpoints.remove(endpoint);
			}
		}
		return Status.OK_STATUS;
	}

	public void setClientWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences) {
		this.clientWSPolicyControlReferences = clientWSPolicyControlReferences;
	}

	public Map<String, WSPolicyControlReferenceObject> getClientWSPolicyControlReferences() {
		return clientWSPolicyControlReferences;
	}
}
