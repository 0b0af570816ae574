/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class CallbackHandler, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CallbackHandler")
public class CallbackHandler {
	@XmlAttribute(name = "classname")
	protected String classname;
	@XmlElement(name = "keyStore")
	protected KeyStore keyStore;
	@XmlElement(name = "key")
	protected Key key;
	@XmlElement(name = "basicAuth")
	protected BasicAuth basicAuth;
	@XmlElement(name = "certPathSettings")
	protected CertPathSettings certPathSettings;
	@XmlElement(name = "properties")
	protected List<Properties> properties = new ArrayList<Properties>();

	public String getClassname() {
		return classname;
	}

	public void setClassname(String value) {
		classname = value;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(KeyStore value) {
		keyStore = value;
	}

	public Key getKey() {
		return key;
	}

	public void setKey(Key value) {
		key = value;
	}

	public BasicAuth getBasicAuth() {
		return basicAuth;
	}

	public void setBasicAuth(BasicAuth value) {
		basicAuth = value;
	}

	public CertPathSettings getCertPathSettings() {
		return certPathSettings;
	}

	public void setCertPathSettings(CertPathSettings value) {
		certPathSettings = value;
	}

	public List<Properties> getProperties() {
		return properties;
	}
}
