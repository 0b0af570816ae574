/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class SigningPartReference, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigningPartReference")
public class SigningPartReference {
	@XmlAttribute(name = "reference")
	protected String reference;
	@XmlElement(name = "transform")
	protected List<Transform> transform = new ArrayList<Transform>();

	public String getReference() {
		return reference;
	}

	public void setReference(String value) {
		reference = value;
	}

	public List<Transform> getTransform() {
		return transform;
	}
}
