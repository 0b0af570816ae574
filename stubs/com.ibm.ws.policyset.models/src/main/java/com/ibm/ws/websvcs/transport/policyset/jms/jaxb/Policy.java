/* Stand-in for the server's JMS transport binding model (bindings.xml): the class Policy, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jms.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Policy", namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy")
@XmlType(name = "Policy")
public class Policy {
	@XmlElement(name = "ExactlyOne", namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy")
	protected ExactlyOne exactlyOne;

	public ExactlyOne getExactlyOne() {
		return exactlyOne;
	}

	public void setExactlyOne(ExactlyOne value) {
		exactlyOne = value;
	}
}
