/*
 * Models one endpoint that a policy set and a binding can be attached to. It holds a service name,
 * an endpoint and an operation, plus a display name that joins them with slashes. The three-part
 * constructor builds the display name through findDisplayName. The single-name constructor strips
 * the "WebService:/" prefix and leaves subclasses to split the name back into parts through
 * findServiceEndPointOperation. getPattern restores the prefix, and static helpers build qualified
 * service names of the form moduleName:{namespace}serviceName.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jst.j2ee.componentcore.util.EARArtifactEdit;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public abstract class EndPointObject {
	protected String displayName;
	protected IServicePolicy policySetAttached;
	protected String policySetAttachedName;
	protected BindingObject bindingAttached;
	protected String serviceName = "";
	protected String endPoint = "";
	protected String operation ="";
	protected Map<String, PolicyType> bindingConfigObjects;
	/**
	 * Set through setNameSpace and read by the instance getQualifiedServiceName, which wraps it in
	 * braces unless it already starts with one.
	 */
	protected String nameSpace;
	protected String moduleName = null;
	protected boolean providerPolicyEnabled = false;

	/**
	 * Prefix carried by resource patterns; the name constructor strips it and getPattern puts it
	 * back.
	 */
	protected static final String SERVICE_ENDPOINT = "WebService:/";
	protected static final String STRING_SEPERATOR = "/";
	protected static final char CHAR_SEPERATOR = '/';
	protected static final String OPEN_BRAKET = "{";
	protected static final String CLOSE_BRAKET = "}";
	protected static final String COLON = ":";
	
	/**
	 * serviceName must not be null, because equals is called on it before anything else.
	 */
	public EndPointObject(String serviceName, String endPoint, String operation) {
		//do not display the "All Services" string, replace it by
		//empty string
		this.serviceName=serviceName.equals(Activator.getMessage("LABEL_ALL_SERVICES"))? "" :serviceName;
		this.endPoint=endPoint;
		this.operation=operation;
		displayName = findDisplayName();
	}
	
	/**
	 * name must not be null. The subclass's findServiceEndPointOperation runs from here, before
	 * any field initialisers of that subclass have run.
	 */
	public EndPointObject(String name) {
		//always keep it in mind that it if it is property file
		//name might start with "WebService:/"
		displayName = name.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : name;
		if(displayName.startsWith(SERVICE_ENDPOINT))
			displayName = displayName.substring(SERVICE_ENDPOINT.length());
		findServiceEndPointOperation();
	}
	
	/**
	 * Applies the same normalisation as the three-part constructor to an existing object, and
	 * rebuilds displayName so that getPattern follows the new parts.
	 */
	public void updateEndPointObject(String serviceName, String endPoint, String operation) {
		//do not display the "All Services" string, replace it by
		//empty string
		this.serviceName=serviceName.equals(Activator.getMessage("LABEL_ALL_SERVICES"))? "" :serviceName;;
		this.endPoint=endPoint;
		this.operation=operation;
		displayName = findDisplayName();
	}
	
	/**
	 * Example: service S, endpoint E and operation O give "WebService:/S/E/O"; an empty display
	 * name gives just "WebService:/".
	 */
	public String getPattern(){
		return SERVICE_ENDPOINT + displayName;
	}
	
	protected abstract void findServiceEndPointOperation();
	
	/**
	 * Stops at the first null or empty part, so an operation is dropped when the endpoint is
	 * empty. Example: ("S", "", "O") gives "S", and ("S", "E", null) gives "S/E".
	 */
	protected String findDisplayName() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.serviceName);
		if(endPoint == null || endPoint.length() == 0)
			return buffer.toString();
		else {

			buffer.append(STRING_SEPERATOR + endPoint);
		}
		
		//return if operation is null or empty
		if(operation == null || operation.length() == 0)
			return buffer.toString();
		else {
			buffer.append(STRING_SEPERATOR + operation);
		}
		
		return buffer.toString();
	}
	
	/**
	 * A null or empty display name stands for all services, so the localized label is returned in
	 * its place.
	 */
	public String getDisplayName(){
		if (displayName == null || displayName.length() == 0)
		return Activator.getMessage("LABEL_ALL_SERVICES");
		return displayName;
	}
	
	public BindingObject getAttachedBinding(){
		return bindingAttached;
	}
	
	public IServicePolicy getAttachedPolicySet(){
		return policySetAttached;
	}
	
	abstract public void attachPolicySetAndBinding(IProject project, IServicePolicy policySet, BindingObject binding) ;

	public String getEndPoint() {
		return endPoint;
	}
	
	public String getOperation() {
		return operation;
	} 
	
	public String getServiceName(){
		return serviceName;
	}
	
	/**
	 * Adds no module prefix, unlike the static overloads. Example: nameSpace "urn:x" with
	 * serviceName "S" gives "{urn:x}S".
	 */
	public String getQualifiedServiceName() {
		StringBuffer buffer = new StringBuffer();

		// A namespace parsed from a pattern keeps its braces and already heads serviceName.
		if (nameSpace != null && (nameSpace.length() > 0) && !nameSpace.startsWith(OPEN_BRAKET))
			buffer.append(OPEN_BRAKET).append(nameSpace).append(CLOSE_BRAKET);

		buffer.append(serviceName);

		return buffer.toString();
	}
	
	/**Returns a fully qualified name of the service (moduleName:{namespace}servicename)
	 * 
	 * @param service 
	 * @param bindingEAR
	 * @return fullyQualifiedServiceName (without the module part for unmanaged projects)
	 */
	public static String getQualifiedServiceName(ServiceData service, IProject bindingEAR) {
		// For a managed project, the module name is the module URI of the service's project inside
		// the binding EAR. An unmanaged project keeps the empty name, which the three-argument
		// overload leaves out. The read-only EAR edit is disposed in the finally block even if the
		// lookup throws.
		IProject moduleProject = service.getProject();
		String moduleName = "";
		
		if(!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(moduleProject)){
			String name = moduleProject.getName();
			EARArtifactEdit earArtifactEdit = EARArtifactEdit.getEARArtifactEditForRead(bindingEAR);
			try {
				moduleName = earArtifactEdit.getModuleURI(J2EEProjectUtilities.getModule(earArtifactEdit.getComponent(), name));
			} finally {
				if (earArtifactEdit != null)
					earArtifactEdit.dispose();
			}
		}
		
		return getQualifiedServiceName(moduleName, service.getTargetNamespace(), service.getServiceName());
	}
	
	public static String getQualifiedServiceName(ClientData client) {
		// Client names are never module-qualified, so null is passed for the module name.
		return getQualifiedServiceName(null, client.getTargetNamespace(), client.getName());
	}
	
	/**
	 * Every part except serviceName is optional. Example: ("m.war", "urn:x", "S") gives
	 * "m.war:{urn:x}S", and (null, "", "S") gives "S".
	 */
	public static String getQualifiedServiceName(String moduleName, String namespace, String serviceName) {
		//moduleName:{namespace}serviceName
		StringBuffer buffer = new StringBuffer();
		
		if (moduleName != null && moduleName.length() > 0)
			buffer.append(moduleName).append(COLON);

		if (namespace != null && (namespace.length() > 0))
			buffer.append(OPEN_BRAKET).append(namespace).append(CLOSE_BRAKET);

		buffer.append(serviceName);

		return buffer.toString();
	}
	
	public Map<String, PolicyType> getBindingConfigObjects() {
		return bindingConfigObjects;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	
	public boolean isProviderPolicyEnabled() {
		return providerPolicyEnabled;
	}
	
	
	public void setProviderPolicyEnabled(boolean providerPolicyEnabled) {
		this.providerPolicyEnabled = providerPolicyEnabled;
	}
	
	public String getPolicySetAttachedName() {
		return policySetAttachedName;
	}
	
	public void setPolicySetAttachedName(String policySetAttachedName) {
		this.policySetAttachedName = policySetAttachedName;
	}
}
