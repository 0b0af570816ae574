package com.ibm.ast.ws.jaxws.creation.command;

import javax.xml.namespace.QName;

/**
 * A port of a service of the WSDL.
 */
public class JAXWSWebServicePort {

	/**
	 * Set once by the constructor; there is no setter.
	 */
	private QName portName;

	public JAXWSWebServicePort(QName portName) {
		this.portName = portName;
	}

	public QName getPortName() {
		return portName;
	}
}
