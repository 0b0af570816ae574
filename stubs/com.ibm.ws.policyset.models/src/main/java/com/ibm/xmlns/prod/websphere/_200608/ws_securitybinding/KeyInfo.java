/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class KeyInfo, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyInfo")
public class KeyInfo {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "type")
	protected String type;
	@XmlAttribute(name = "classname")
	protected String classname;
	@XmlElement(name = "tokenReference")
	protected TokenReference tokenReference;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		type = value;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String value) {
		classname = value;
	}

	public TokenReference getTokenReference() {
		return tokenReference;
	}

	public void setTokenReference(TokenReference value) {
		tokenReference = value;
	}
}
