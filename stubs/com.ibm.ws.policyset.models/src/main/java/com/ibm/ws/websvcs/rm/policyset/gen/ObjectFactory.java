/* Stand-in for the server's WS-ReliableMessaging binding model (bindings.xml): the factory of its classes and elements, read and written through JAXB. */
package com.ibm.ws.websvcs.rm.policyset.gen;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	public BusConfiguration createBusConfiguration() {
		return new BusConfiguration();
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/websphere/200608/ws-reliablemessaging-binding", name = "qualityOfService")
	public JAXBElement<String> createQualityOfService(String value) {
		return new JAXBElement<String>(new QName("http://www.ibm.com/xmlns/prod/websphere/200608/ws-reliablemessaging-binding", "qualityOfService"), String.class, value);
	}
}
