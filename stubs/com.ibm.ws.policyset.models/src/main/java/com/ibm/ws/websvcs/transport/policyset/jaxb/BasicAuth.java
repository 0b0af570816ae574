/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class BasicAuth, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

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
