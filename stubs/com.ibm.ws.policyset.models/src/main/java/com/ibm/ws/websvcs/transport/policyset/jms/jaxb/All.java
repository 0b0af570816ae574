/* Stand-in for the server's JMS transport binding model (bindings.xml): the class All, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jms.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "All")
public class All {
	@XmlElement(name = "outRequestBasicAuth")
	protected OutRequestBasicAuth outRequestBasicAuth;
	@XmlElement(name = "outAsyncResponseBasicAuth")
	protected OutAsyncResponseBasicAuth outAsyncResponseBasicAuth;

	public OutRequestBasicAuth getOutRequestBasicAuth() {
		return outRequestBasicAuth;
	}

	public void setOutRequestBasicAuth(OutRequestBasicAuth value) {
		outRequestBasicAuth = value;
	}

	public void setOutAsyncResponseBasicAuth(OutAsyncResponseBasicAuth value) {
		outAsyncResponseBasicAuth = value;
	}
}
