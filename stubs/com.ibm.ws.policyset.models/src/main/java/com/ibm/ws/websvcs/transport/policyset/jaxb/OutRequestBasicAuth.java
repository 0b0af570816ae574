/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class OutRequestBasicAuth, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutRequestBasicAuth")
public class OutRequestBasicAuth {
	@XmlElement(name = "basicAuth")
	protected BasicAuth basicAuth;

	public BasicAuth getBasicAuth() {
		return basicAuth;
	}

	public void setBasicAuth(BasicAuth value) {
		basicAuth = value;
	}
}
