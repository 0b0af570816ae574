/*
 * Models one service endpoint, parsed from a display name into module, namespace, service,
 * endpoint and operation parts, and records the policy set and binding attached to it.
 * findServiceEndPointOperation splits the name from left to right. attachPolicySetAndBinding
 * stores the attachment, may create a binding folder, and builds a map from policy short name to
 * PolicyType for the set's policies.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ServiceEndPointObject extends EndPointObject {

	public ServiceEndPointObject(String serviceName, String endPoint, String operation){
		super(serviceName, endPoint, operation);
	}
	public ServiceEndPointObject(String name){
		super(name);
	}	

	@Override
	protected void findServiceEndPointOperation()
	{
		// A null or empty display name leaves every parsed field untouched.
		if(displayName == null || displayName.length()==0) return; 
		//
		// The name can be of following formats:
		// 1. {Extn}ServiceName/EnpointName[/operation]
		// 2. {Extn}ServiceName
		// 3. {Namespace}ServiceName/EnpointName[/operation]
		// 4. ModuleName:{Namespace}ServiceName/EnpointName[/operation]
		// Sequence is very important to parse.
		//
		String buffer = displayName;

		//1. Parse out ModuleName
		int startNameSpace = buffer.indexOf("{");
		if(startNameSpace != 0){
			int index = buffer.indexOf(":");
			if(index != -1){
				// The module name keeps its trailing colon, so it can be concatenated straight
				// back in front of the namespace.
				moduleName = buffer.substring(0, index+1);
				buffer = buffer.substring(index+1);
			}
		}

		//Parse out the namespace
		int index = 0;
		if(buffer.startsWith("{")){
			index = buffer.indexOf("}");
			// The namespace keeps both braces, e.g. "{ns}Svc/Port" gives nameSpace "{ns}" and
			// leaves "Svc/Port".
			nameSpace = buffer.substring(0, index+1);
			buffer = buffer.substring(index+1);
		}

		//Parse for '/' separator
		//callers get ability to display "{Extn}ServiceName"
		if(buffer.indexOf('/') == -1){
			// serviceName keeps the module and namespace prefixes, so "mod:{ns}Svc" stays whole
			// and only the endpoint and operation are split off.
			serviceName = (moduleName == null? "" : moduleName ) + (nameSpace == null ? "" : nameSpace) + buffer;
			return;
		}
		serviceName = (moduleName == null? "" : moduleName ) + (nameSpace == null ? "" : nameSpace) + buffer.substring(0, buffer.indexOf('/'));

		//2. Parse endPoint.
		buffer = buffer.substring(buffer.indexOf('/') + 1);

		//callers get ability to display "{Extn}ServiceName/EndpointName"
		if(buffer.indexOf('/') == -1)
		{
			// With one slash, as in "{ns}Svc/Port", the endpoint is "Port" and no operation is
			// set.
			endPoint = buffer;
			return;
		}
		endPoint = buffer.substring(0, buffer.indexOf('/'));
		//3. Parse out operation.
		buffer = buffer.substring(buffer.indexOf('/') + 1);
		// Everything after the second slash becomes the operation, even if it has more slashes.
		// For "mod:{ns}Svc/Port/op/x" the operation is "op/x".
		operation = buffer;
	}
	
	@Override
	public void attachPolicySetAndBinding(IProject root, IServicePolicy policySet, 
			BindingObject binding)
	{
			
		// These fields are set before the try block, so they stay assigned even if folder creation
		// throws.
		policySetAttached = policySet;
		bindingAttached = binding;
		// A fresh map replaces the previous one on every call, so a null binding leaves the
		// endpoint with no policy config objects.
		bindingConfigObjects = new Hashtable<String, PolicyType>();
		
		try {
			if(binding != null) { // have binding info
				// Default bindings, and bindings that already have a named binding, get no folder.
				// Any other binding gets a folder named after it under the project's output
				// folder, and that folder's location becomes the binding path.
				if (!(binding instanceof DefaultBindingObject)
						&& binding.getNamedBinding() == null) {
					IFolder bindingFolder = CommonPolicyUtils.createIFolder(
						CommonPolicyUtils.getOutputFolder(root, true), binding.getBindingName());
					binding.setBindingPath(bindingFolder.getLocation());
				}
				
				// Policy config objects are built only when a binding is present as well as a
				// policy set.
				if(policySet != null) { // have policy info
					List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySet);
					for (IServicePolicy policy : policies) {
						String policyName = policy.getDescriptor().getShortName();
						PolicyType policyConfigObject = PolicyType.getType(policyName);
						policyConfigObject.setServicePolicy(policy);
						// Entries are keyed by policy short name, so a later policy with the same
						// short name replaces an earlier one.
						bindingConfigObjects.put(policyName, policyConfigObject);
					}
				}
			}
		} catch (CoreException e) {
			// A CoreException is only printed, which can leave the map empty or partly filled.
			e.printStackTrace();
		}
	}
}
