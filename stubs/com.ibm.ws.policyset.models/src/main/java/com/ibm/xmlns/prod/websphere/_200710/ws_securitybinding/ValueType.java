/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class ValueType, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueType")
public class ValueType {
	@XmlAttribute(name = "localName")
	protected String localName;
	@XmlAttribute(name = "uri")
	protected String uri;

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String value) {
		localName = value;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String value) {
		uri = value;
	}
}
