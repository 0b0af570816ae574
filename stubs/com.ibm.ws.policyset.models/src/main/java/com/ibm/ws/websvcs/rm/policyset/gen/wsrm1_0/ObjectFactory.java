/* Stand-in for the server's WS-ReliableMessaging 1.0 policy model: the factory of its classes and elements, read and written through JAXB. */
package com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public RMAssertion createRMAssertion() {
		return new RMAssertion();
	}
}
