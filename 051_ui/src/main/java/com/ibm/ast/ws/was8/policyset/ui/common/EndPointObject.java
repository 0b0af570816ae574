package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jst.j2ee.componentcore.util.EARArtifactEdit;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**This is the abstract class , which hold endpoint information
 *ClientEndPointObject extends EndPointObject to provide wrapper for client {service,endpoint, operation} -> Binding
 */
public abstract class EndPointObject {
	/**
	 * FORMAT0 is the "WebService:/service/endpoint/operation" form; FORMAT1 is the
	 * "type=WebService:/,key=value,..." form.
	 */
	protected static short FORMAT0 = 0;
	protected static short FORMAT1 = 1;
	
	/**
	 * Pattern that maps this endpoint object to the policy set/binding
	 * The pattern is of 
	 * 		WebService:/serviceName/endPoint/operation
	 * 		 or
	 * 		type=WebService:/,module=xxxModule,component=xxxEJB,service=xxxService,serviceRef=xxxRef,endpoint=xxxport,operation=xxxOperation
	 */
	protected String pattern = ""; //$NON-NLS-1$
	
	/** Display name of the policy set in the combo , this is UI 'beautified' version of pattern*/
	protected String displayName;
	
	/**Policy Set attached*/
	protected IServicePolicy policySetAttached;
	
	protected String policySetAttachedName;
	
	/**Binding attached*/
	protected BindingObject bindingAttached;
	
	/**Service Name*/
	protected String serviceName = ""; //$NON-NLS-1$
	
	/**EJB Name*/
	protected String ejbName = ""; //$NON-NLS-1$
	
	/**Service Reference*/
	protected String serviceRef = ""; //$NON-NLS-1$
	
	/**EndPoint Name*/
	protected String endPoint = "";  //$NON-NLS-1$
	
	/**Operation Name*/
	protected String operation = "";  //$NON-NLS-1$
	
	/**Attached Binding configuration objects */
	protected Map<String, PolicyType> bindingConfigObjects;
	
	/**Name Space in case of service*/
	protected String nameSpace;
	
	/**Module Name*/
	protected String moduleName = null;
		
	/**
	 * Used to denote if "Provider Policy" mode is enabled
	 */
	protected boolean providerPolicyEnabled = false;
	
	protected short formatStyle = FORMAT0;
	
	protected boolean inheritFromService;
	
	protected static final String SERVICE_ENDPOINT = "WebService:/"; //$NON-NLS-1$
	protected static final String STRING_SEPERATOR = "/"; //$NON-NLS-1$
	protected static final char CHAR_SEPERATOR = '/';
	protected static final String OPEN_BRAKET = "{"; //$NON-NLS-1$
	protected static final String CLOSE_BRAKET = "}"; //$NON-NLS-1$
	protected static final String COLON = ":"; //$NON-NLS-1$
	
	public EndPointObject(String serviceName, String endPoint, String operation, String serviceRef, boolean inheritFromService,String moduleName, String ejbName){
		// The localized "all services" label maps to an empty service name, which in turn makes
		// getDisplayName show that label again.
		this.serviceName = serviceName.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : serviceName; //$NON-NLS-1$ //$NON-NLS-2$
		this.endPoint = endPoint;
		this.operation = operation;
		this.formatStyle = FORMAT1;
		this.serviceRef = serviceRef;
		this.inheritFromService = inheritFromService;
		// ejbName and moduleName are set before the pattern is built, so the pattern includes
		// module= and component=.
		this.ejbName = ejbName;
		this.moduleName = moduleName;
		this.pattern = buildPatternString();
		this.displayName = findDisplayName();		
	}

	/**
	 * Always FORMAT0, so serviceRef, module and component are never part of the pattern.
	 */
	public EndPointObject(String serviceName, String endPoint, String operation){
		this.serviceName = serviceName.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : serviceName; //$NON-NLS-1$ //$NON-NLS-2$
		this.endPoint = endPoint;
		this.operation = operation;
		this.inheritFromService = false;
		this.formatStyle = FORMAT0;
		this.pattern = buildPatternString();
		this.displayName = findDisplayName();
	}
	
	/**
	 * Parses an existing pattern. A "type=" string that lacks the "type=WebService:/," prefix gets
	 * an empty display name, and so does the all-services label. A string with neither prefix is
	 * parsed as FORMAT0 as it stands.
	 */
	public EndPointObject(String name){
		pattern = name;
		// Display name for ALL_SERVICES and no selection to be empty
		this.displayName = name.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : name; //$NON-NLS-1$ //$NON-NLS-2$
		this.inheritFromService = false;
		// If format of new Style i.e. starts with "type="
		if(this.displayName.startsWith("type=")){ //$NON-NLS-1$
			this.formatStyle = FORMAT1;
			if(displayName.startsWith("type=WebService:/,")) //$NON-NLS-1$
				displayName = displayName.substring("type=WebService:/,".length()); //$NON-NLS-1$
			else// Continue to work for blanks
				displayName = ""; //$NON-NLS-1$
		}else if(displayName.startsWith(SERVICE_ENDPOINT)){				
			this.formatStyle = FORMAT0;
			displayName = displayName.substring(SERVICE_ENDPOINT.length());
		}				
		// Runs the subclass parser from inside the constructor, before subclass field initialisers
		// have run.
		findServiceEndPointOperation();
	}
	
	/**Update pattern
	 * @param serviceName
	 * @param endPoint
	 * @param operation
	 */
	public void updateEndPointObject(String serviceName, String endPoint, String operation){
		this.serviceName = serviceName.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : serviceName; //$NON-NLS-1$ //$NON-NLS-2$
		this.endPoint = endPoint;
		this.operation = operation;		
		this.pattern = buildPatternString();
		this.displayName = findDisplayName();
	}
	
	/**Get endpoint pattern
	 * @return
	 */
	public String getPattern(){
		return pattern;
	}
	
	/**
	 * Find endpoint's service name / endpoint / operation
	 */
	protected abstract void findServiceEndPointOperation();

	/**
	 * Build the pattern string from the service name, endpoint and operation
	 * @return
	 */
	protected String buildPatternString(){
		// FORMAT1 example: module "M", service "S", endpoint "P" gives
		// "type=WebService:/,module=M,service=S,endpoint=P"; empty or null parts are left out.
		StringBuffer buffer = new StringBuffer();
		if(formatStyle == FORMAT1){
			buffer.append("type="); //$NON-NLS-1$
			buffer.append(SERVICE_ENDPOINT);
			if(moduleName!=null && moduleName.length()>0)
				buffer.append(",").append("module=").append(moduleName); //$NON-NLS-1$ //$NON-NLS-2$
			if(ejbName!=null && ejbName.length()>0)
				buffer.append(",").append("component=").append(ejbName); //$NON-NLS-1$ //$NON-NLS-2$
			if(serviceName!=null && serviceName.length()>0)
				buffer.append(",").append("service=").append(serviceName); //$NON-NLS-1$ //$NON-NLS-2$
			if(serviceRef!=null && serviceRef.length()>0)
				buffer.append(",").append("serviceRef=").append(serviceRef); //$NON-NLS-1$ //$NON-NLS-2$
			if(endPoint!=null && endPoint.length()>0)
				buffer.append(",").append("endpoint=").append(endPoint); //$NON-NLS-1$ //$NON-NLS-2$
			if(operation!=null && operation.length()>0)
				buffer.append(",").append("operation=").append(operation); //$NON-NLS-1$ //$NON-NLS-2$
			return buffer.toString();
		}
		
		// FORMAT0 stops at the first empty part, so an operation is dropped when the endpoint is
		// empty. The service name is appended even when empty, giving "WebService:/".
		buffer.append(SERVICE_ENDPOINT);
		//Display name for ALL_SERVICES and Blank are the same
		buffer.append(serviceName);		
		if(endPoint == null || endPoint.length() == 0)
			return buffer.toString();
		buffer.append(STRING_SEPERATOR + endPoint);
		if(operation ==null || operation.length() ==0)
			return buffer.toString();
		buffer.append(STRING_SEPERATOR + operation);
		return buffer.toString();
	}

	/**Find display name for the pattern
	 * @return
	 */
	protected String findDisplayName(){
		if(formatStyle == FORMAT1){
			if(pattern.startsWith("type=WebService:/,")) //$NON-NLS-1$
				return pattern.substring("type=WebService:/,".length()); //$NON-NLS-1$
			// Continue to work for blanks
			return ""; //$NON-NLS-1$
		}		
		// FORMAT0 assumes the pattern starts with "WebService:/" and drops its length; a shorter
		// pattern throws.
		return pattern.substring(SERVICE_ENDPOINT.length());
	}
	
	
	/**Get service name / end point / operation
	 * @return
	 */
	public String getDisplayName(){
		// An empty display name is shown as the localized "all services" label.
		if(displayName != null && displayName.length() !=0)
			return displayName;
		return Activator.getMessage("LABEL_ALL_SERVICES"); //$NON-NLS-1$
	}
	
	/**get the attached binding set
	 * @return
	 */
	public BindingObject getAttachedBinding(){
		return bindingAttached;
	}
	
	/**get the attached policy set
	 * @return
	 */
	public IServicePolicy getAttachedPolicySet(){
		return policySetAttached;
	}

	/**Attach policy set and binding to this endpoint
	 */
	public abstract void attachPolicySetAndBinding(IProject root, IServicePolicy policySet, BindingObject binding);
	
	/**
	 * @return The endpoint 
	 */
	public String getEndPoint() {
		return endPoint;
	}

	/**
	 * @return The operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @return The service
	 */
	public String getServiceName() {
		return serviceName;
	}
	
	/**
	 * @return The service Reference
	 */
	public String getServiceRef() {
		return serviceRef;
	}
	
	/**
	 * @return The ejb Name 
	 */
	public String getEJBName() {
		return ejbName;
	}	
	/**
	 * @return Whether the settings are inherited from the service
	 */
	public boolean getInheritFromService() {
		return inheritFromService;
	}

	/**get the qualified service name
	 * @return
	 */
	public String getQualifiedServiceName(){
		StringBuffer buffer = new StringBuffer();
		// A namespace parsed from a pattern keeps its braces and already heads serviceName.
		if(nameSpace != null && nameSpace.length() > 0 && !nameSpace.startsWith(OPEN_BRAKET))
			buffer.append(OPEN_BRAKET).append(nameSpace).append(CLOSE_BRAKET);
		buffer.append(serviceName);
		return buffer.toString();
	}
	
	/**
	 * @param service
	 * @param earProject
	 * @return
	 */
	public static String getQualifiedServiceName(ServiceData service, IProject earProject){
		IProject module = service.getProject();
		
		String uri = ""; //$NON-NLS-1$
		if(!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(module)){
			String moduleName = module.getName();
			EARArtifactEdit earArtifactEdit = EARArtifactEdit.getEARArtifactEditForRead(earProject);
			try {
				// The module URI is prefixed with ":" by the three-argument overload.
				uri = earArtifactEdit.getModuleURI(J2EEProjectUtilities.getModule(earArtifactEdit.getComponent(), moduleName));			
			} finally {
				earArtifactEdit.dispose();
			}
		}
			
		return getQualifiedServiceName(uri, service.getTargetNamespace(), service.getServiceName());
	}
	
	/**get the qualified service name
	 * @param client
	 * @return
	 */
	public static String getQualifiedServiceName(ClientData client){
		return getQualifiedServiceName(null, client.getTargetNamespace(), client.getName());
	}	
	
	/**get the qualified service name
	 * @param moduleName
	 * @param nameSpace
	 * @param serviceName
	 * @return
	 */
	public static String getQualifiedServiceName(String moduleName, String nameSpace, String serviceName){
		StringBuffer buffer = new StringBuffer();
		// Example: ("a.war", "urn:x", "Svc") gives "a.war:{urn:x}Svc"; a null or empty module or
		// namespace is left out.
		if(moduleName != null && moduleName.length() > 0)
			buffer.append(moduleName).append(COLON);
		if(nameSpace != null && nameSpace.length() > 0)
			buffer.append(OPEN_BRAKET).append(nameSpace).append(CLOSE_BRAKET);
		buffer.append(serviceName);
		return buffer.toString();
	}
	
	
	/**Get binding configuration objects
	 * @return
	 */
	public Map<String, PolicyType> getBindingConfigObjects(){
		return bindingConfigObjects;
	}
	
	public void setNameSpace(String nameSpace){
		this.nameSpace = nameSpace;
	}
	
	
	/**Set provider enable mode
	 * @param providerPolicyEnabled
	 */
	public void setProviderPolicyEnabled(boolean providerPolicyEnabled){
		this.providerPolicyEnabled = providerPolicyEnabled;		
	}
	
	/**Check if In provider mode
	 * @return
	 */
	public boolean isProviderPolicyEnabled(){
		return providerPolicyEnabled;
	}
	
	/** Get the name of Attached policy set
	 * @return
	 */
	public String getPolicySetAttachedName() {
		return policySetAttachedName;
	}

	/** Sets the policy set name
	 * @param policySetAttachedName
	 */
	public void setPolicySetAttachedName(String policySetAttachedName) {
		this.policySetAttachedName = policySetAttachedName;
	}
	
	/**
	 * Each key's value runs up to the next comma. Values that contain a comma, or keys that also
	 * occur inside another value, split wrongly.
	 */
	protected void parseNewFormatString(){
		String buffer = pattern;
		if(buffer.contains("module=")){ //$NON-NLS-1$
			int index = buffer.indexOf("module="); //$NON-NLS-1$
			int indexComma = buffer.indexOf(",",index); //$NON-NLS-1$
			// displayName lacks the pattern prefix, so locate the comma within displayName itself
			if(indexComma>=0)
				displayName = displayName.substring(displayName.indexOf(",", displayName.indexOf("module=")) + 1); //$NON-NLS-1$ //$NON-NLS-2$
			// The numbers 7, 10, 8, 11, 9 and 10 are the lengths of the key strings including "=".
			moduleName = (indexComma < 0 ? buffer.substring(index + 7) : buffer.substring(index + 7, indexComma));
		}
		if(buffer.contains("component=")){ //$NON-NLS-1$
			int index = buffer.indexOf("component="); //$NON-NLS-1$
			int indexComma = buffer.indexOf(",",index); //$NON-NLS-1$
			ejbName = (indexComma < 0? buffer.substring(index+10) : buffer.substring(index + 10, indexComma));
		}
		// "serviceRef=" also contains "service=", but indexOf finds service= first only when it
		// comes earlier; built patterns always put service= before serviceRef=.
		if(buffer.contains("service=")){ //$NON-NLS-1$
			int index = buffer.indexOf("service="); //$NON-NLS-1$
			int indexComma = buffer.indexOf(",",index); //$NON-NLS-1$
			serviceName = (indexComma < 0? buffer.substring(index+8) : buffer.substring(index + 8, indexComma));
		}
		if(buffer.contains("serviceRef=")){ //$NON-NLS-1$
			int index = buffer.indexOf("serviceRef="); //$NON-NLS-1$
			int indexComma = buffer.indexOf(",",index); //$NON-NLS-1$
			serviceRef = (indexComma < 0? buffer.substring(index+11) : buffer.substring(index + 11, indexComma));
		}
		if(buffer.contains("endpoint=")){ //$NON-NLS-1$
			int index = buffer.indexOf("endpoint="); //$NON-NLS-1$
			int indexComma = buffer.indexOf(",",index); //$NON-NLS-1$
			endPoint = (indexComma < 0? buffer.substring(index+9) : buffer.substring(index + 9, indexComma));
		}
		if(buffer.contains("operation=")){ //$NON-NLS-1$
			int index = buffer.indexOf("operation="); //$NON-NLS-1$
			// The operation is taken as the rest of the string, so it must be the last key.
			operation = buffer.substring(index+10);
		}
	
	}
	
	/**
	 * @param inheritFromService
	 */
	public void setInheritFromService(boolean inheritFromService){
		this.inheritFromService = inheritFromService;
	}

	public boolean isServiceRef(){
		if(this.serviceRef != null && this.serviceRef.length() > 0)
			return true;
		return false;
	}	

	public boolean hasEndpoint(){
		if(this.endPoint != null && this.endPoint.length() > 0)
			return true;
		return false;		
	}	
	
	public boolean hasOperation(){
		if(this.operation != null && this.operation.length() > 0)
			return true;
		return false;		
	}	
	
	/**
	 * Cuts the pattern just after the serviceRef value, dropping endpoint and operation. With no
	 * serviceRef key the search starts at -1, which is treated as 0.
	 */
	public String getServiceRefPattern(String pattern){
		String buffer = pattern;
		int index = buffer.indexOf("serviceRef="); //$NON-NLS-1$
		int indexComma = buffer.indexOf(",",index); //$NON-NLS-1$
		return (indexComma < 0 ? buffer : buffer.substring(0, indexComma));
	}
	
}
