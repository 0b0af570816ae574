/* Stand-in for the server's WS-Policy model of its reliable messaging policies: the factory of its classes and elements, read and written through JAXB. */
package com.ibm.ws.websvcs.rm.policyset.gen.policy;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	public Policy createPolicy() {
		return new Policy();
	}

	public OperatorContentType createOperatorContentType() {
		return new OperatorContentType();
	}

	@XmlElementDecl(namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy", name = "All")
	public JAXBElement<OperatorContentType> createAll(OperatorContentType value) {
		return new JAXBElement<OperatorContentType>(new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "All"), OperatorContentType.class, value);
	}

	@XmlElementDecl(namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy", name = "ExactlyOne")
	public JAXBElement<OperatorContentType> createExactlyOne(OperatorContentType value) {
		return new JAXBElement<OperatorContentType>(new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "ExactlyOne"), OperatorContentType.class, value);
	}
}
