/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class KeyStore, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyStore")
public class KeyStore {
	@XmlAttribute(name = "type")
	protected String type;
	@XmlAttribute(name = "storepass")
	protected String storepass;
	@XmlAttribute(name = "path")
	protected String path;

	public String getType() {
		return type;
	}

	public void setType(String value) {
		type = value;
	}

	public String getStorepass() {
		return storepass;
	}

	public void setStorepass(String value) {
		storepass = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		path = value;
	}
}
