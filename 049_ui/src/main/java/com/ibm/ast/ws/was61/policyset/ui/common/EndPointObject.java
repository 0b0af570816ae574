/*
 * Holds one web-service attachment point: a service, an optional port and an optional operation.
 * It is shown as a slash-joined display name and as a pattern with a "WebService:/" prefix. It
 * also carries the policy set, the binding name and the per-policy-type binding configuration
 * attached to it. Objects are built either from parts, which derives the display name, or from a
 * pattern, which subclasses parse back into parts. Static helpers build qualified service names of
 * the form module:{namespace}service.
 */
package com.ibm.ast.ws.was61.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.j2ee.componentcore.util.EARArtifactEdit;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public abstract class EndPointObject 
{

	protected String displayName;
	protected String serviceName = "";
	protected String nameSpace;
	protected String moduleName = null;
	protected String endPoint = "";
	protected String operation = "";
	private static final String SERVICE_ENDPOINT = "WebService:/";
	protected static final String STRING_SEPERATOR = "/";
	protected static final char CHAR_SEPERATOR = '/';
	protected static final String OPEN_BRAKET = "{";
	protected static final String CLOSE_BRAKET = "}";
	protected static final String COLON = ":";
	private IServicePolicy policySetAttached;
	private String  bindingAttached;
	private Map<String,PolicyType> bindingConfigObjects;

	public EndPointObject(String serviceName, String endPoint, String operation)
	{
		this.serviceName = serviceName;
		this.endPoint = endPoint;
		this.operation = operation;
		this.displayName = findDisplayName();
		
		
	}
	
	public EndPointObject (String name)
	{
		displayName = name;
		
		// The prefix that getPattern adds is stripped here, so a pattern produced by getPattern
		// can be fed back into this constructor.
		if (displayName.startsWith(SERVICE_ENDPOINT))
		{
			displayName = displayName.substring(SERVICE_ENDPOINT.length());
		}
		// Runs the subclass parser from the constructor. Field initializers have already run, so
		// parts missing from the pattern stay as empty strings.
		findServiceEndPointOperation();
	}
	
	public void updateEndPointObject(String serviceName, String endPoint, String operation)
	{
		this.serviceName = serviceName;
		this.endPoint = endPoint;
		this.operation = operation;
		this.displayName = findDisplayName();
	}
	
	public String getPattern()
	{
		return SERVICE_ENDPOINT + displayName;
	}
	
	protected abstract void findServiceEndPointOperation();
	
	protected String findDisplayName()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(serviceName);
		
		
		// Trailing parts are dropped from the first empty one. For example, serviceName "S",
		// endPoint "P" and operation "" give "S/P", and an empty endPoint omits the operation even
		// when it is set.
		if (endPoint == null || endPoint.length() == 0)
		{
			return buffer.toString();
		}
		
		buffer.append(STRING_SEPERATOR + endPoint);
		if (operation == null || operation.length() == 0)
		{
			return buffer.toString();
		}
		buffer.append(STRING_SEPERATOR + operation);
		return buffer.toString();
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public String getAttachedBinding() {
		return bindingAttached;
	}
	
	public IServicePolicy getAttachedPolicySet()
	{
		return policySetAttached;
	}
	public void attachPolicySetAndBinding(IProject root, IServicePolicy policySet, String binding)
		{
		this.policySetAttached = policySet;
		this.bindingAttached = binding;		
		// The policy set and binding name are stored even without a project, but then no binding
		// configuration is read and the map keeps its earlier value, null by default.
		if (root == null) return;
		try {
			// A fresh map is made on each call. It stays empty when binding is null, and a
			// CoreException leaves it holding whatever entries were read before the failure.
			this.bindingConfigObjects = new Hashtable<String, PolicyType>();
			if (binding != null)
			{

				IFolder bindingFolder = (root == null ? null : CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder(root,true), binding));
				List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySet);
				for (IServicePolicy policy: policies)
				{
					// Each policy in the set gets a PolicyType chosen by its descriptor's short
					// name, loads its settings from the binding folder under the project's output
					// folder, and is stored under that short name.
					String policyTypeName = policy.getDescriptor().getShortName();
					PolicyType type = PolicyType.getType(policyTypeName);
					type.setServicePolicy(policy);
					type.readBindingConfiguration(bindingFolder.getLocation());
					bindingConfigObjects.put(policyTypeName, type);
				}
			}
		} catch (CoreException e) 
		{
			e.printStackTrace();
		}
		
	}
	
	public String getEndPoint() 
	{
		return endPoint;
	}
	
	public String getOperation() {
		return operation;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public String getQualifiedServiceName()
	{
		StringBuffer buffer = new StringBuffer();
		// A namespace parsed from a pattern keeps its braces and already heads serviceName.
		if (nameSpace != null && nameSpace.length() > 0 && !nameSpace.startsWith(OPEN_BRAKET))
		{
			buffer.append(OPEN_BRAKET).append(nameSpace).append(CLOSE_BRAKET);
		}
		buffer.append(serviceName);
		return buffer.toString();
	}
	
	public static String getQualifiedServiceName(ServiceData service,
			IProject earProject)
	{
		//get the EAR module name of the service.
		
		IProject module = service.getProject();
		String moduleName = module.getName();
		// The service project's name is mapped to its module URI inside the EAR, and the edit is
		// disposed in the finally block even if the lookup throws.
		EARArtifactEdit earArtifactEdit = EARArtifactEdit.getEARArtifactEditForRead(earProject);
		try {
		String uri = earArtifactEdit.getModuleURI(J2EEProjectUtilities.getModule(earArtifactEdit
				.getComponent(),
				moduleName));
			return getQualifiedServiceName(uri,service.getTargetNamespace(),
				service.getServiceName());
		} finally {
			if (earArtifactEdit != null) earArtifactEdit.dispose();
		}
	}
	
	public static String getQualifiedServiceName(ClientData client)
	{
		// Client names carry no module part, so a client named "C" in namespace "urn:x" yields
		// "{urn:x}C".
		return getQualifiedServiceName(null, client.getTargetNamespace(),
				client.getName());
			
	}
	
	public static String getQualifiedServiceName(String moduleName,
			String nameSpace, String serviceName) 
	{
		
		StringBuffer buffer = new StringBuffer();
		// A null or empty module or namespace is skipped. For example, module "a.war", namespace
		// "urn:x" and service "S" yield "a.war:{urn:x}S".
		if (moduleName != null && moduleName.length() > 0)
		{
			buffer.append(moduleName).append(COLON);
		}
		if (nameSpace != null && nameSpace.length() > 0)
		{
			buffer.append(OPEN_BRAKET).append(nameSpace).append(CLOSE_BRAKET);
		}
		buffer.append(serviceName);
		return buffer.toString();
	}

	public Map<String,PolicyType> getBindingConfigObjects()
	{
		return bindingConfigObjects;
	}
	public void setNameSpace(String nameSpace)
	{
		this.nameSpace = nameSpace;
	}
	
}
