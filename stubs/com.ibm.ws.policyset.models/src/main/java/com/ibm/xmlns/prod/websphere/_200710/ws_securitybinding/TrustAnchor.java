/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class TrustAnchor, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrustAnchor")
public class TrustAnchor {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlElement(name = "keyStore")
	protected KeyStore keyStore;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(KeyStore value) {
		keyStore = value;
	}
}
