/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class X509Certificates, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509Certificates")
public class X509Certificates {
	@XmlAttribute(name = "path")
	protected String path;

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		path = value;
	}
}
