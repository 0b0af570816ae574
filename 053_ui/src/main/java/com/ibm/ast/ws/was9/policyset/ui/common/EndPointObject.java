package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jst.j2ee.componentcore.util.EARArtifactEdit;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Service endpoint and operations display object.
 * 
 */
public abstract class EndPointObject {

	// formatStyle
	protected static short FORMAT0 = 0;
	/**
	 * formatStyle picks how pattern and displayName are built and parsed. FORMAT1 is the
	 * comma-separated key=value form and FORMAT0 is the slash form.
	 */
	protected static short FORMAT1 = 1;

	protected String displayName;
	protected IServicePolicy policySetAttached;
	protected String policySetAttachedName;
	protected BindingObject bindingAttached;
	/* pattern in the bindings.xml */
	protected String pattern = ""; //$NON-NLS-1$
	protected String serviceName = ""; //$NON-NLS-1$
	protected String ejbName = ""; //$NON-NLS-1$
	protected String serviceRef = ""; //$NON-NLS-1$
	/* eg. jaxws:SoapPort1 */
	protected String endPoint = ""; //$NON-NLS-1$
	/* eg. get+add */
	protected String operation = ""; //$NON-NLS-1$
	protected Map<String, PolicyType> bindingConfigObjects;
	protected String nameSpace;
	protected String moduleName = null;
	protected boolean providerPolicyEnabled = false;
	// formatStyle for new service format "type=WebService:/,module=sample.jar,service=SampleService"
	// FORMAT1 new format
	// FORMAT0 old format - "WebService:/SampleService"
	protected short formatStyle = FORMAT0;
	protected boolean inheritFromService;
	// Constant for display name
	protected static final String SERVICE_ENDPOINT = "WebService:/"; //$NON-NLS-1$
	protected static final String STRING_SEPERATOR = "/"; //$NON-NLS-1$
	protected static final char CHAR_SEPERATOR = '/';
	protected static final String OPEN_BRAKET = "{"; //$NON-NLS-1$
	protected static final String CLOSE_BRAKET = "}"; //$NON-NLS-1$
	protected static final String COLON = ":"; //$NON-NLS-1$

	/*
	 * This is a client EndPointObject constructor for the preference based on endpoint
	 */
	public EndPointObject(String serviceName, String endPoint, String operation, String serviceRef, boolean inheritFromService, String moduleName, String ejbName) {
		// The localized "all services" label is stored as an empty service name, so
		// buildPatternString leaves it out.
		this.serviceName = serviceName.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : serviceName;
		this.endPoint = endPoint;
		this.operation = operation;
		// This is a client EndPointObject using the new rules
		this.formatStyle = FORMAT1;
		this.serviceRef = serviceRef;
		this.inheritFromService = inheritFromService;
		// moduleName and ejbName are assigned before the pattern is built, so any given here
		// are part of this pattern.
		this.ejbName = ejbName;
		this.moduleName = moduleName;
		this.pattern = buildPatternString();
		this.displayName = findDisplayName();

	}

	/*
	 * This is a client EndPointObject constructor for the preference based on endpoint
	 */
	public EndPointObject(String serviceName, String endPoint, String operation) {

		this.serviceName = serviceName.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : serviceName;
		this.endPoint = endPoint;
		this.operation = operation;
		this.inheritFromService = false;
		this.formatStyle = FORMAT0;
		this.pattern = buildPatternString();
		this.displayName = findDisplayName();
	}

	/**
	 * This constructor is called when we create the service endpoint object from the preference string.
	 */
	public EndPointObject(String name) {

		// For the "all services" label, the pattern is built from the defaults. formatStyle is
		// still FORMAT0 at that point, so the result is the bare "WebService:/".
		if (Activator.getMessage("LABEL_ALL_SERVICES").equals(name)) {
			this.pattern = buildPatternString();
		} else {
			this.pattern = name;
		}
		this.displayName = name.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : name;
		this.inheritFromService = false;

		// Is it old format or new format
		if (this.displayName.startsWith("type=")) {
			this.formatStyle = FORMAT1;
			// A type other than WebService gives an empty display name, which
			// findServiceEndPointOperation then skips.
			if (this.displayName.startsWith("type=WebService:/,")) {
				this.displayName = this.displayName.substring("type=WebService:/,".length());

			} else {
				this.displayName = "";
			}

		} else if (this.displayName.startsWith(SERVICE_ENDPOINT)) {
			this.formatStyle = FORMAT0;
			this.displayName = this.displayName.substring(SERVICE_ENDPOINT.length());
		}

		// Must run last: the parse reads the formatStyle and trimmed displayName set above.
		findServiceEndPointOperation();

	}

	public void updateEndPointObject(String serviceName, String endPoint, String operation) {
		this.serviceName = serviceName.equals(Activator.getMessage("LABEL_ALL_SERVICES")) ? "" : serviceName;
		this.endPoint = endPoint;
		this.operation = operation;
		// Uses the current formatStyle, so FORMAT1 objects keep their module and component in the
		// rebuilt pattern.
		this.pattern = buildPatternString();
		this.displayName = findDisplayName();
	}

	public String getPattern() {
		return pattern;
	}

	protected abstract void findServiceEndPointOperation();

	/*
	 * build pattern from the private variables
	 */
	protected String buildPatternString() {
		StringBuffer buffer = new StringBuffer();
		// We use formatStyle the new labels
		if (formatStyle == FORMAT1) {
			//type=WebService:/,module=cde.jar,component=JaxwsSampleEC2CService,serviceRef=##WebServiceRef/TurmoilClient,service=TurmoilService,endpoint=turmoilPort,operation=turmoilCheck
			buffer.append("type=WebService:/");

			if (moduleName != null && moduleName.length() > 0) {
				buffer.append(",module=" + moduleName);
			}
			if (ejbName != null && ejbName.length() > 0) {
				buffer.append(",component=" + ejbName);
			}
			if (serviceName != null && serviceName.length() > 0) {
				buffer.append(",service=" + serviceName);
			}
			if (serviceRef != null && serviceRef.length() > 0) {
				buffer.append(",serviceRef=" + serviceRef);
			}
			if (endPoint != null && endPoint.length() > 0) {
				buffer.append(",endpoint=" + endPoint);
			}
			if (operation != null && operation.length() > 0) {
				buffer.append(",operation=" + operation);
			}
			return buffer.toString();
		}
		// The old labels
		buffer.append(SERVICE_ENDPOINT);
		buffer.append(serviceName);
		if (endPoint == null || endPoint.length() == 0)
			return buffer.toString();
		buffer.append(STRING_SEPERATOR + endPoint);
		if (operation == null || operation.length() == 0)
			return buffer.toString();
		buffer.append(STRING_SEPERATOR + operation);
		return buffer.toString();
	}

	/**
	 * Returns the pattern without its type prefix. In FORMAT0 the pattern is assumed to begin with
	 * "WebService:/"; the fixed-length cut is taken without checking.
	 */
	protected String findDisplayName() {
		if (formatStyle == FORMAT1) {
			if (this.pattern.startsWith("type=WebService:/,")) {
				return this.pattern.substring("type=WebService:/,".length());

			} else {
				return "";
			}
		}
		return this.pattern.substring(SERVICE_ENDPOINT.length());
	}

	/*
	 * Return the display name in the preference
	 */
	public String getDisplayName() {
		if (this.displayName == null || this.displayName.length() == 0) {
			return Activator.getMessage("LABEL_ALL_SERVICES");
		}
		return this.displayName;
	}

	public BindingObject getAttachedBinding() {
		return this.bindingAttached;
	}

	public IServicePolicy getAttachedPolicySet() {
		return this.policySetAttached;
	}

	public abstract void attachPolicySetAndBinding(IProject root, IServicePolicy policySet, BindingObject binding);

	/**
	 * @return the endPoint
	 */
	public String getEndPoint() {
		return endPoint;
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}

	public String getServiceRef() {
		return serviceRef;
	}

	public String getEJBName() {
		return ejbName;
	}

	public boolean getInheritFromService() {
		return inheritFromService;
	}

	/**
	 * This will be used to performing endpoint match. We will put the service name back together with the namespace, eg. {namespace}serviceName.
	 */
	public String getQualifiedServiceName() {
		StringBuffer buffer = new StringBuffer();
		// A namespace parsed from a pattern keeps its braces and already heads serviceName.
		if (nameSpace != null && nameSpace.length() > 0 && !nameSpace.startsWith("{"))
			buffer.append("{").append(nameSpace).append("}");
		buffer.append(serviceName);
		return buffer.toString();
	}

	/**
	 * This will be used to performing endpoint match. We will put the module and service name back together with the namespace, eg. module.jar:{namespace}serviceName.
	 */
	public static String getQualifiedServiceName(ServiceData service, IProject earProject) {
		IProject module = service.getProject();
		String uri = ""; //$NON-NLS-1$
		if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(module)) {
			String moduleName = module.getName();
			EARArtifactEdit earArtifactEdit = EARArtifactEdit.getEARArtifactEditForRead(earProject);
			// The module URI comes from the EAR's deployment view. Unmanaged projects skip this
			// and get no module prefix.
			try {
				uri = earArtifactEdit.getModuleURI(J2EEProjectUtilities.getModule(earArtifactEdit.getComponent(), moduleName));
			} finally {
				if (earArtifactEdit != null)
					earArtifactEdit.dispose();
			}
		}
		return getQualifiedServiceName(uri, service.getTargetNamespace(), service.getServiceName());
	}

	/**
	 * This will be used to performing endpoint match. We will put the service name back together with the namespace, eg. {namespace}serviceName.
	 */
	public static String getQualifiedServiceName(ClientData client) {
		return getQualifiedServiceName(null, client.getTargetNamespace(), client.getName());
	}

	/**
	 * This will be used to performing endpoint match. We will put the (module) service name back together with the namespace.
	 */
	public static String getQualifiedServiceName(String moduleName, String nameSpace, String serviceName) {
		// the result should be something like module.jar:{namespace}serviceName
		StringBuffer buffer = new StringBuffer();
		if (moduleName != null && moduleName.length() > 0)
			buffer.append(moduleName).append(COLON);
		if (nameSpace != null && nameSpace.length() > 0)
			buffer.append("{").append(nameSpace).append("}");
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

	/**
	 * new format string
	 * "type=WebService:/,module=cde.jar,component=JaxwsSampleEC2CService,serviceRef=##WebServiceRef/TurmoilClient,service=TurmoilService,endpoint=turmoilPort,operation=turmoilCheck"
	 */
	protected void parseNewFormatString() {
		String buffer = this.pattern;

		if (buffer.contains("module=")) {
			int index = buffer.indexOf("module=");
			int indexComma = buffer.indexOf(",", index);
			if (indexComma >= 0) {
				// drop the module part from the display name
				int displayComma = displayName.indexOf(",", displayName.indexOf("module="));
				if (displayComma >= 0)
					displayName = displayName.substring(displayComma + 1);
			}
			// Offsets 7, 10, 8, 11, 9 and 10 are the lengths of each key, including its "=".
			this.moduleName = indexComma < 0 ? buffer.substring(index + 7) : buffer.substring(index + 7, indexComma);
		}
		if (buffer.contains("component=")) {
			int index = buffer.indexOf("component=");
			int indexComma = buffer.indexOf(",", index);
			this.ejbName = indexComma < 0 ? buffer.substring(index + 10) : buffer.substring(index + 10, indexComma);
		}
		if (buffer.contains("service=")) {
			int index = buffer.indexOf("service=");
			int indexComma = buffer.indexOf(",", index);
			this.serviceName = indexComma < 0 ? buffer.substring(index + 8) : buffer.substring(index + 8, indexComma);
		}
		if (buffer.contains("serviceRef=")) {
			int index = buffer.indexOf("serviceRef=");
			int indexComma = buffer.indexOf(",", index);
			this.serviceRef = indexComma < 0 ? buffer.substring(index + 11) : buffer.substring(index + 11, indexComma);
		}
		if (buffer.contains("endpoint=")) {
			int index = buffer.indexOf("endpoint=");
			int indexComma = buffer.indexOf(",", index);
			this.endPoint = indexComma < 0 ? buffer.substring(index + 9) : buffer.substring(index + 9, indexComma);
		}
		if (buffer.contains("operation=")) {
			int index = buffer.indexOf("operation=");
			// Last item, no comma at end
			this.operation = buffer.substring(index + 10);
		}
	}

	public void setInheritFromService(boolean inheritFromService) {
		this.inheritFromService = inheritFromService;
	}

	public boolean isServiceRef() {
		return serviceRef != null && serviceRef.length() > 0;
	}

	public boolean hasEndpoint() {
		return endPoint != null && endPoint.length() > 0;
	}

	public boolean hasOperation() {
		return operation != null && operation.length() > 0;
	}

	/**
	 * @param pattern
	 * @return Returns the serviceRef pattern without endpoint or operation
	 */
	public String getServiceRefPattern(String pattern) {
		String buffer = pattern;
		int index = buffer.indexOf("serviceRef=");
		int indexComma = buffer.indexOf(",", index);
		return indexComma < 0 ? buffer : buffer.substring(0, indexComma);
	}

}
