package com.ibm.ast.ws.jaxws.creation.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A binding of a service of the WSDL: its ports, the service endpoint interface generated for it and the names of
 * the classes that implement it.
 */
public class JAXWSWebServiceBinding {

	/**
	 * The getters hand out these lists themselves, not copies, so callers fill ports and
	 * implementation bean names through them.
	 */
	private List<JAXWSWebServicePort> ports = new ArrayList<JAXWSWebServicePort>();
	private List<String> implementationBeans = new ArrayList<String>();
	/**
	 * Null until setSei is called.
	 */
	private String sei;

	public List<JAXWSWebServicePort> getPorts() {
		return ports;
	}

	public List<String> getImplementationBeans() {
		return implementationBeans;
	}

	public String getSei() {
		return sei;
	}

	public void setSei(String sei) {
		this.sei = sei;
	}
}
