/* Stand-in for the server's JMS transport binding model (bindings.xml): the factory of its classes and elements, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jms.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public Policy createPolicy() {
		return new Policy();
	}

	public ExactlyOne createExactlyOne() {
		return new ExactlyOne();
	}

	public All createAll() {
		return new All();
	}

	public OutRequestBasicAuth createOutRequestBasicAuth() {
		return new OutRequestBasicAuth();
	}

	public BasicAuth createBasicAuth() {
		return new BasicAuth();
	}

	public OutAsyncResponseBasicAuth createOutAsyncResponseBasicAuth() {
		return new OutAsyncResponseBasicAuth();
	}
}
