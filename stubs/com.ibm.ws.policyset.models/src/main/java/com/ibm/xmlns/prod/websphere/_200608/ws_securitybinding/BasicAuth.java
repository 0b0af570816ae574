/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class BasicAuth, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BasicAuth")
public class BasicAuth {
	@XmlAttribute(name = "userid")
	protected String userid;
	@XmlAttribute(name = "password")
	protected String password;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String value) {
		userid = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		password = value;
	}
}
