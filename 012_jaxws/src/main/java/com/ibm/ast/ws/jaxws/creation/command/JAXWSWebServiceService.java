package com.ibm.ast.ws.jaxws.creation.command;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A service of the WSDL a JAX-WS web service is created from: its bindings (each with its ports and the service
 * endpoint interface wsimport generated for it) and how it is to be deployed.
 */
public class JAXWSWebServiceService {

	private QName serviceName;
	/**
	 * getBindings returns this list itself, so callers add bindings to it directly.
	 */
	private List<JAXWSWebServiceBinding> bindings = new ArrayList<JAXWSWebServiceBinding>();
	/**
	 * The location stays null, and both flags false, until their setters are called.
	 */
	private String wsdlLocation;
	private boolean mtomBinding;
	private boolean multiportHttp;

	public JAXWSWebServiceService(QName serviceName) {
		this.serviceName = serviceName;
	}

	public QName getServiceName() {
		return serviceName;
	}

	public List<JAXWSWebServiceBinding> getBindings() {
		return bindings;
	}

	public String getWsdlLocation() {
		return wsdlLocation;
	}

	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public boolean isMTOMBinding() {
		return mtomBinding;
	}

	public void setMTOMBinding(boolean mtomBinding) {
		this.mtomBinding = mtomBinding;
	}

	/**
	 * Whether each HTTP port of the service gets an implementation class of its own.
	 */
	public boolean isMultiportHttp() {
		return multiportHttp;
	}

	public void setMultiportHttp(boolean multiportHttp) {
		this.multiportHttp = multiportHttp;
	}
}
