/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class TimestampExpires, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimestampExpires")
public class TimestampExpires {
	@XmlAttribute(name = "expires")
	protected String expires;

	public String getExpires() {
		return expires;
	}

	public void setExpires(String value) {
		expires = value;
	}
}
