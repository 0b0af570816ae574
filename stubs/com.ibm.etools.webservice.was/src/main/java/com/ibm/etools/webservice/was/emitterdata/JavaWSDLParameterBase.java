package com.ibm.etools.webservice.was.emitterdata;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Stand-in for the maker's emitter parameters of its JAX-RPC tools (Java2WSDL, WSDL2Java, WSDeploy), at a J2EE
 * and server level: the values the web service wizard sets and the emitters read. serverSide selects role and
 * container: 0 web client, 1 web service, 2 EJB service, 3 application client, 4 EJB client, 5 client container.
 */
public class JavaWSDLParameterBase {
	protected IProject project;
	protected String inputWsdlLocation;
	protected String outputWsdlLocation;
	protected String output;
	protected String javaOutput;
	protected String tempOutput;
	protected String tempJavaOutput;
	protected String developServerJavaOutput;
	protected int serverSide;
	protected String role;
	protected String container;
	protected boolean developCodeGenOnly;
	protected boolean metaInfOnly;
	protected boolean noDataBinding;
	protected boolean verbose;
	protected String deployScope;
	protected String scenario;
	protected String HTTPUsername;
	protected String HTTPPassword;
	protected Map mappings;
	protected List ignoredClassList;
	protected String beanName;
	protected String beanPackage;
	protected String SEIName;
	protected String serviceName;
	protected String serviceElementName;
	protected String servicePortName;
	protected String portTypeName;
	protected String namespace;
	protected String methodString;
	protected String style;
	protected String use;
	protected boolean wrapped;
	protected String mimeStyle;
	protected String elementDefault;
	protected String attributeDefault;
	protected String soapAction;
	protected String extraClasses;
	protected String stopClasses;
	protected String voidReturn;
	protected String transport;
	protected String targetService;
	protected String bindingTypes;
	protected String[] arbitraryProperties;
	protected String urlLocation;
	protected String httpBindingName;
	protected String httpServicePortName;
	protected String jmsBindingName;
	protected String jmsServicePortName;
	protected String jmsLocation;
	protected String ejbBindingName;
	protected String ejbServicePortName;
	protected String ejbLocation;
	protected boolean generateSEIFile = true;

	/** The levels are those of the subclass; no emitter here reads them. */
	public JavaWSDLParameterBase(String j2eeLevel, String webSphereLevel) {
	}

	public boolean generateSEIFile() {
		return generateSEIFile;
	}

	public void enableVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/** Whether the project's Java source level (1.5 and later) takes annotations. */
	public boolean projectHasAnnotationSupport() {
		IJavaProject javaProject = project == null ? null : JavaCore.create(project);
		if (javaProject == null || !javaProject.exists())
			return false;
		return JavaCore.compareJavaVersions(javaProject.getOption(JavaCore.COMPILER_SOURCE, true), JavaCore.VERSION_1_5) >= 0;
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public String getInputWsdlLocation() {
		return inputWsdlLocation;
	}

	public void setInputWsdlLocation(String inputWsdlLocation) {
		this.inputWsdlLocation = inputWsdlLocation;
	}

	public String getOutputWsdlLocation() {
		return outputWsdlLocation;
	}

	public void setOutputWsdlLocation(String outputWsdlLocation) {
		this.outputWsdlLocation = outputWsdlLocation;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getJavaOutput() {
		return javaOutput;
	}

	public void setJavaOutput(String javaOutput) {
		this.javaOutput = javaOutput;
	}

	public String getTempOutput() {
		return tempOutput;
	}

	public void setTempOutput(String tempOutput) {
		this.tempOutput = tempOutput;
	}

	public String getTempJavaOutput() {
		return tempJavaOutput;
	}

	public String getDevelopServerJavaOutput() {
		return developServerJavaOutput;
	}

	public int getServerSide() {
		return serverSide;
	}

	public void setServerSide(int serverSide) {
		this.serverSide = serverSide;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public boolean getDevelopCodeGenOnly() {
		return developCodeGenOnly;
	}

	public boolean isMetaInfOnly() {
		return metaInfOnly;
	}

	public boolean isNoDataBinding() {
		return noDataBinding;
	}

	public boolean isVerbose() {
		return verbose;
	}

	public String getDeployScope() {
		return deployScope;
	}

	public String getScenario() {
		return scenario;
	}

	public String getHTTPUsername() {
		return HTTPUsername;
	}

	public String getHTTPPassword() {
		return HTTPPassword;
	}

	public Map getMappings() {
		return mappings;
	}

	public List getIgnoredClassList() {
		return ignoredClassList;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getSEIName() {
		return SEIName;
	}

	public void setSEIName(String SEIName) {
		this.SEIName = SEIName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceElementName() {
		return serviceElementName;
	}

	public String getServicePortName() {
		return servicePortName;
	}

	public String getPortTypeName() {
		return portTypeName;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getMethodString() {
		return methodString;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public boolean isWrapped() {
		return wrapped;
	}

	public void setWrapped(boolean wrapped) {
		this.wrapped = wrapped;
	}

	public String getMimeStyle() {
		return mimeStyle;
	}

	public String getElementDefault() {
		return elementDefault;
	}

	public String getAttributeDefault() {
		return attributeDefault;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public String getExtraClasses() {
		return extraClasses;
	}

	public String getStopClasses() {
		return stopClasses;
	}

	public String getVoidReturn() {
		return voidReturn;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getTargetService() {
		return targetService;
	}

	public String getBindingTypes() {
		return bindingTypes;
	}

	public String[] getArbitraryProperties() {
		return arbitraryProperties;
	}

	public String getUrlLocation() {
		return urlLocation;
	}

	public void setUrlLocation(String urlLocation) {
		this.urlLocation = urlLocation;
	}

	public String getHttpBindingName() {
		return httpBindingName;
	}

	public String getHttpServicePortName() {
		return httpServicePortName;
	}

	public String getJmsBindingName() {
		return jmsBindingName;
	}

	public String getJmsServicePortName() {
		return jmsServicePortName;
	}

	public String getJmsLocation() {
		return jmsLocation;
	}

	public String getEjbBindingName() {
		return ejbBindingName;
	}

	public String getEjbServicePortName() {
		return ejbServicePortName;
	}

	public String getEjbLocation() {
		return ejbLocation;
	}
}
