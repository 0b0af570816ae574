/*
 * Reads the client policy attachments of the project into endpoint objects, then merges in the
 * client WS-Policy control references. execute uses the project, policy sets and bindings from the
 * superclass's setters, and the control references set here. Once the superclass prompt has set
 * useDefault, WS-Policy-enabled references mark or create provider-policy endpoints. Endpoints
 * left with nothing to apply are then dropped.
 */
package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.ClientEndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Command for reading client policy attachments.
 */
public class ReadClientPolicyAttachmentsCommand extends ReadPolicyAttachmentsCommand{


	/**
	 * Keyed by endpoint display name; execute iterates its key set, so it must be set before
	 * execute runs.
	 */
	private Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences;


	
	@Override
	protected String policySetAttachmentFileName(){
		return "clientPolicyAttachments.xml"; //$NON-NLS-1$
	}
	
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable uiInfo) {

		//Read the client attachments file
		endpoints = PolicyUtils.readClientPolicyAttachments(project, policySets, bindings);
		
		//Prompt for missing policyset
		HashMap<String, EndPointObject> endPointMap = promptForMissingPolicySets();
		
		//Merge the client WS-Policy control references
		for (String referenceName : clientWSPolicyControlReferences.keySet()) {
			if(endPointMap.containsKey(referenceName)){
				EndPointObject endpoint = endPointMap.get(referenceName);
				if(clientWSPolicyControlReferences.get(referenceName).isWSPolicyEnabled()){
					endpoint.setProviderPolicyEnabled(true);
				}
			}
			else if(clientWSPolicyControlReferences.get(referenceName).isWSPolicyEnabled()){
				// No endpoint of that name was read, so one is made with no policy set and a
				// default binding. It goes into the list but not into the map, so the loop below
				// never visits it.
				EndPointObject endpoint = new ClientEndPointObject(referenceName);
				endpoint.setProviderPolicyEnabled(true);
				endpoint.attachPolicySetAndBinding(null, null, new DefaultBindingObject());
				endpoints.add(endpoint);
			}
		}
		
		//Attach default policyset
		IServicePolicy defaultPolicySet = PolicySetUtils.getDefaultPolicySet(project, "com.ibm.ast.ws.service.policy.ui.policyset.category80"); //$NON-NLS-1$
		for (EndPointObject endpoint : endPointMap.values()) {
			if(endpoint.getAttachedPolicySet() == null && endpoint.getPolicySetAttachedName() != null){
				if(useDefault){
					endpoint.attachPolicySetAndBinding(project, defaultPolicySet, endpoint.getAttachedBinding());
				}
				else{
					endpoints.remove(endpoint);
				}
			}
			// An endpoint with neither a policy set nor a recorded name is kept only if provider
			// policy is enabled or it is a service reference inheriting from its service.
			// Endpoints removed just above have a recorded name, so this test never matches them.
			if(endpoint.getAttachedPolicySet() == null && endpoint.getPolicySetAttachedName() == null  && !endpoint.isProviderPolicyEnabled() && (!endpoint.getInheritFromService()  || !endpoint.isServiceRef())){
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
