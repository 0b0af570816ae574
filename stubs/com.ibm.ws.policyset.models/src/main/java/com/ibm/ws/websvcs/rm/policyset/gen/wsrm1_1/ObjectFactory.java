/* Stand-in for the server's WS-ReliableMessaging 1.1 policy model: the factory of its classes and elements, read and written through JAXB. */
package com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public RMAssertion createRMAssertion() {
		return new RMAssertion();
	}
}
