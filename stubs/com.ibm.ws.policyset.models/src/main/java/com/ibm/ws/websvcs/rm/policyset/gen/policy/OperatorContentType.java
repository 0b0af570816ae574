/* Stand-in for the server's WS-Policy model of its reliable messaging policies: the class OperatorContentType, read and written through JAXB. */
package com.ibm.ws.websvcs.rm.policyset.gen.policy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperatorContentType")
public class OperatorContentType {
	@XmlElementRefs({@XmlElementRef(name = "Policy", namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy", type = Policy.class), @XmlElementRef(name = "All", namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy", type = javax.xml.bind.JAXBElement.class), @XmlElementRef(name = "ExactlyOne", namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy", type = javax.xml.bind.JAXBElement.class)})
	@XmlAnyElement(lax = true)
	protected List<Object> policyOrAllOrExactlyOne = new ArrayList<Object>();

	public List<Object> getPolicyOrAllOrExactlyOne() {
		return policyOrAllOrExactlyOne;
	}
}
