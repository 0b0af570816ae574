/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class Transform, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transform")
public class Transform {
	@XmlAttribute(name = "algorithm")
	protected String algorithm;

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String value) {
		algorithm = value;
	}
}
