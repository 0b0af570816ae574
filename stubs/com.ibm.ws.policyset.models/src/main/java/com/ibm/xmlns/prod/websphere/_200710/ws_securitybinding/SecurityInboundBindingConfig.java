/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class SecurityInboundBindingConfig, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityInboundBindingConfig")
public class SecurityInboundBindingConfig {
	@XmlElement(name = "signingInfo")
	protected List<SigningInfo> signingInfo = new ArrayList<SigningInfo>();
	@XmlElement(name = "encryptionInfo")
	protected List<EncryptionInfo> encryptionInfo = new ArrayList<EncryptionInfo>();
	@XmlElement(name = "keyInfo")
	protected List<KeyInfo> keyInfo = new ArrayList<KeyInfo>();
	@XmlElement(name = "tokenConsumer")
	protected List<TokenConsumer> tokenConsumer = new ArrayList<TokenConsumer>();
	@XmlElement(name = "trustAnchor")
	protected List<TrustAnchor> trustAnchor = new ArrayList<TrustAnchor>();
	@XmlElement(name = "certStoreList")
	protected CertStoreList certStoreList;

	public List<SigningInfo> getSigningInfo() {
		return signingInfo;
	}

	public List<EncryptionInfo> getEncryptionInfo() {
		return encryptionInfo;
	}

	public List<KeyInfo> getKeyInfo() {
		return keyInfo;
	}

	public List<TokenConsumer> getTokenConsumer() {
		return tokenConsumer;
	}

	public List<TrustAnchor> getTrustAnchor() {
		return trustAnchor;
	}

	public CertStoreList getCertStoreList() {
		return certStoreList;
	}

	public void setCertStoreList(CertStoreList value) {
		certStoreList = value;
	}
}
