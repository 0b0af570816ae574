/* Stand-in for the server's WS-Policy model: the class Policy, read and written through JAXB. */
package org.xmlsoap.schemas.ws._2004._09.policy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Policy")
@XmlType(name = "Policy")
public class Policy {
	@XmlAttribute(name = "Name")
	protected String name;
	@XmlAttribute(name = "Id", namespace = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd")
	protected String id;
	@XmlElementRef(name = "Policy", namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy", type = Policy.class)
	@XmlAnyElement(lax = true)
	protected List<Object> policyOrAllOrExactlyOne = new ArrayList<Object>();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		id = value;
	}

	public List<Object> getPolicyOrAllOrExactlyOne() {
		return policyOrAllOrExactlyOne;
	}
}
