package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ClientEndPointObject extends EndPointObject {

	/**
	 * For Client endPoint Object using the new format. type=WebService:/,[service=serviceName],[serviceRef=serviceRef],[endpoint=endPoint],[operation=operation]
	 * 
	 * @param serviceName
	 * @param endPoint
	 * @param operation
	 */
	public ClientEndPointObject(String serviceName, String endPoint, String operation, String serviceRef, boolean inheritFromService, String moduleName, String ejbName) {
		super(serviceName, endPoint, operation, serviceRef, inheritFromService, moduleName, ejbName);
	}

	/**
	 * For Client endPoint Object. WebService:/[serviceName]/[endPoint]/[operation]
	 * 
	 * @param serviceName
	 * @param endPoint
	 * @param operation
	 */
	public ClientEndPointObject(String serviceName, String endPoint, String operation) {
		super(serviceName, endPoint, operation);
	}

	/**
	 * For Client endPoint Object
	 * 
	 * @param name
	 */
	public ClientEndPointObject(String name) {
		super(name);
	}

	/*
	 * for Client EndPointObject
	 */
	@Override
	public void attachPolicySetAndBinding(IProject root, IServicePolicy policySet, BindingObject binding) {
		policySetAttached = policySet;
		bindingAttached = binding;
		// Replaced on every call, so configuration from an earlier attachment never carries over.
		bindingConfigObjects = new Hashtable<String, PolicyType>();
		try {
			if (binding != null) {
				// A custom binding with no named binding needs a folder under the output folder,
				// named after the binding. The folder's location becomes the binding path that
				// readBindingConfiguration reads below.
				if (!(binding instanceof DefaultBindingObject) && binding.getNamedBinding() == null) {
					// to create the binding location. Binding contents will be
					// overridden later.
					IFolder folder = CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder(root, true), binding.getBindingName());
					binding.setBindingPath(folder.getLocation());
				}
				if (policySet != null) {
					List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySet);
					for (IServicePolicy policy : policies) {
						String policyTypeName = policy.getDescriptor().getShortName();
						PolicyType type = PolicyType.getType(policyTypeName);
						type.setServicePolicy(policy);
						// read in the configuration from the binding if no named binding is selected.
						if (binding.getNamedBinding() == null) {
							type.readBindingConfiguration(binding.getBindingPath());
						}
						// Keyed by policy short name, so a second policy with the same short name
						// replaces the first.
						bindingConfigObjects.put(policyTypeName, type);
					}
				}
			}
		} catch (CoreException e) {
			// A CoreException leaves bindingConfigObjects holding only the types added before the
			// failure.
			e.printStackTrace();
		}
	}

	/**
	 * Parses the display name according to its format style.
	 */
	@Override
	protected void findServiceEndPointOperation() {
		if (displayName != null && displayName.length() != 0) {

			if (formatStyle == FORMAT1) {
				parseNewFormatString();
			} else {
				parseOriginalFormat();
			}
		}
	}

	/**
	 * Splits displayName into namespace, service, endpoint and operation. For example
	 * "{ns}Svc/Port/op" gives nameSpace "{ns}", serviceName "{ns}Svc", endPoint "Port" and
	 * operation "op".
	 */
	private void parseOriginalFormat() {
		String buffer = this.displayName;

		int startNameSpace = buffer.indexOf(OPEN_BRAKET);
		if (startNameSpace != 0) {
			/*
			 * Drop a prefix ending in a colon that precedes the namespace, eg. Prefix:{namespace}/service/port ==> {namespace}/service/port
			 */
			int index = buffer.indexOf(COLON);
			// Strips the prefix up to and including the first colon from both the buffer and
			// displayName. moduleName ends up null either way.
			if (index != -1) {
				this.moduleName = buffer.substring(0, index + 1);
				buffer = buffer.substring(index + 1);
				this.displayName = buffer;
				this.moduleName = null;
			}
		}

		// When it been here, it should be {namespace}/serviceName
		if (buffer.startsWith(OPEN_BRAKET)) {
			int index = buffer.indexOf(CLOSE_BRAKET);
			// nameSpace keeps its braces here, so it is prepended to serviceName as it stands.
			this.nameSpace = buffer.substring(0, index + 1);
			buffer = buffer.substring(index + 1);
		}

		// now it should be serviceName only
		if (buffer.indexOf(CHAR_SEPERATOR) == -1) {
			this.serviceName = (this.nameSpace == null ? "" : nameSpace) + buffer;
			return;
		}
		// Only the first slash separates the service; everything after it is left for the endpoint
		// and operation.
		this.serviceName = (this.nameSpace == null ? "" : nameSpace) + buffer.substring(0, buffer.indexOf(CHAR_SEPERATOR));
		buffer = buffer.substring(buffer.indexOf(CHAR_SEPERATOR) + 1);

		// now it should be portname only
		if (buffer.indexOf('/') == -1) {
			this.endPoint = buffer;
			return;
		}
		this.endPoint = buffer.substring(0, buffer.indexOf(CHAR_SEPERATOR));
		buffer = buffer.substring(buffer.indexOf(CHAR_SEPERATOR) + 1);

		// at this time, the buffer should be the operation
		this.operation = buffer;

	}

}
