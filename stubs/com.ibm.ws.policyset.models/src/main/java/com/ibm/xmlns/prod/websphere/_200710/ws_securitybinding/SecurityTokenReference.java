/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class SecurityTokenReference, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityTokenReference")
public class SecurityTokenReference {
	@XmlAttribute(name = "reference")
	protected String reference;

	public String getReference() {
		return reference;
	}

	public void setReference(String value) {
		reference = value;
	}
}
