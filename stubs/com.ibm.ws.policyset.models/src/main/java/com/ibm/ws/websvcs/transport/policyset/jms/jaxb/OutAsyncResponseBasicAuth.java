/* Stand-in for the server's JMS transport binding model (bindings.xml): the class OutAsyncResponseBasicAuth, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jms.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutAsyncResponseBasicAuth")
public class OutAsyncResponseBasicAuth {
	@XmlElement(name = "basicAuth")
	protected BasicAuth basicAuth;

	public BasicAuth getBasicAuth() {
		return basicAuth;
	}

	public void setBasicAuth(BasicAuth value) {
		basicAuth = value;
	}
}
