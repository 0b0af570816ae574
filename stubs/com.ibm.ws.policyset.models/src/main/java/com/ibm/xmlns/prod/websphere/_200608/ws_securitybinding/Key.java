/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class Key, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Key")
public class Key {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "alias")
	protected String alias;
	@XmlAttribute(name = "keypass")
	protected String keypass;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String value) {
		alias = value;
	}

	public String getKeypass() {
		return keypass;
	}

	public void setKeypass(String value) {
		keypass = value;
	}
}
