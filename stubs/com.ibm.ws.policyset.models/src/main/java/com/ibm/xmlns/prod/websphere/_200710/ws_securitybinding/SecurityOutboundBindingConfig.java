/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class SecurityOutboundBindingConfig, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityOutboundBindingConfig")
public class SecurityOutboundBindingConfig {
	@XmlElement(name = "signingInfo")
	protected List<SigningInfo> signingInfo = new ArrayList<SigningInfo>();
	@XmlElement(name = "encryptionInfo")
	protected List<EncryptionInfo> encryptionInfo = new ArrayList<EncryptionInfo>();
	@XmlElement(name = "keyInfo")
	protected List<KeyInfo> keyInfo = new ArrayList<KeyInfo>();
	@XmlElement(name = "tokenGenerator")
	protected List<TokenGenerator> tokenGenerator = new ArrayList<TokenGenerator>();
	@XmlElement(name = "timestampExpires")
	protected TimestampExpires timestampExpires;

	public List<SigningInfo> getSigningInfo() {
		return signingInfo;
	}

	public List<EncryptionInfo> getEncryptionInfo() {
		return encryptionInfo;
	}

	public List<KeyInfo> getKeyInfo() {
		return keyInfo;
	}

	public List<TokenGenerator> getTokenGenerator() {
		return tokenGenerator;
	}

	public TimestampExpires getTimestampExpires() {
		return timestampExpires;
	}

	public void setTimestampExpires(TimestampExpires value) {
		timestampExpires = value;
	}
}
