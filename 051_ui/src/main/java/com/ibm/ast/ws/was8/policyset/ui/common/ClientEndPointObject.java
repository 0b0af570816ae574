/*
 * Client-side endpoint that records an attached policy set and binding and builds one PolicyType
 * per policy in the set. It also parses a display string back into service, endpoint and
 * operation, choosing between the comma-separated key form and the slash-separated form according
 * to formatStyle.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ClientEndPointObject extends EndPointObject {

	public ClientEndPointObject(String serviceName, String endPoint,
			String operation, String serviceRef, boolean inheritFromService,String moduleName, String ejbName) {
		super(serviceName, endPoint, operation, serviceRef, inheritFromService,moduleName,ejbName);
	}

	public ClientEndPointObject(String serviceName, String endPoint,
			String operation) {
		super(serviceName, endPoint, operation);
	}

	public ClientEndPointObject(String name) {
		super(name);
	}

	@Override
	public void attachPolicySetAndBinding(IProject root, IServicePolicy policySet,
			BindingObject binding){
		 	// Each call replaces the previous attachment and starts a fresh map, so policy types
		 	// from an earlier attachment never carry over.
		 	this.policySetAttached = policySet;
		 	this.bindingAttached = binding;
		 	bindingConfigObjects = new Hashtable<String, PolicyType>();
		 	
		 	try {
					if(binding != null){			
					//create binding Path logical folder to be created if not already exists
					if(!(binding instanceof DefaultBindingObject) && binding.getNamedBinding() == null){
						IFolder folder = CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder(root, true), binding.getBindingName());
				 		binding.setBindingPath(folder.getLocation());
					}
				 		 		
			 		if(policySet != null){
				 		List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySet);
				 		for(IServicePolicy policy:policies){
				 			String policyTypeName = policy.getDescriptor().getShortName();
				 			PolicyType type = PolicyType.getType(policyTypeName);
				 			type.setServicePolicy(policy);
				 			//in case of default binding dont read configuration
				 			if(binding.getNamedBinding() == null)
				 				type.readBindingConfiguration(binding.getBindingPath());
				 			// Entries are keyed by the policy's short name, so two policies with
				 			// the same name keep only the last.
				 			bindingConfigObjects.put(policyTypeName, type);
				 		}
			 		}
				 }

			 	}catch(CoreException e){
			 		// On failure the attachment fields stay set, and the map keeps whatever was
			 		// added before the exception.
			 		e.printStackTrace();
			} 
	}
	
	@Override
	protected  void findServiceEndPointOperation(){
		// A null or empty display name leaves every field at its current value.
		if(displayName == null || displayName.length() == 0 )
			return;
		if(formatStyle == FORMAT1){
			parseNewFormatString();
			return;
		}
		parseOriginalFormat();
	}
	
	/**
	 * Example: "mod:{ns}Svc/Port/op" drops "mod:", giving nameSpace "{ns}", serviceName "{ns}Svc",
	 * endPoint "Port" and operation "op".
	 */
	private void parseOriginalFormat(){
		String buffer = displayName;
		int startNameSpace = buffer.indexOf(OPEN_BRAKET);		
		// A leading "{" means the string starts with a namespace, so no module prefix is stripped.
		if(startNameSpace != 0){
			int index = buffer.indexOf(COLON);
			if(index != -1){
				moduleName = buffer.substring(0,index+1);//keeping the : to identify the project name
				buffer = buffer.substring(index+1);
				displayName = buffer;
				moduleName = null;//module name is not passed on
			}
		}
		if(buffer.startsWith(OPEN_BRAKET)){
			int index = buffer.indexOf(CLOSE_BRAKET);
			nameSpace = buffer.substring(0,index+1);
			buffer = buffer.substring(index+1);
		}
		// Without a slash the whole remainder is the service name, and endpoint and operation keep
		// their values.
		if(buffer.indexOf('/') == -1){
			serviceName = (nameSpace == null ? "" : nameSpace) + buffer;
			return;
		}
		serviceName = (nameSpace == null ? "" : nameSpace) + buffer.substring(0,buffer.indexOf('/'));
		buffer = buffer.substring(buffer.indexOf('/')+1);
		if(buffer.indexOf('/') == -1){
			endPoint = buffer; 
			return;
		}
		endPoint = buffer.substring(0,buffer.indexOf('/'));
		buffer =  buffer.substring(buffer.indexOf('/')+1);
		// Everything after the second slash, including any further slashes, becomes the operation.
		operation = buffer;

	}
	
}
