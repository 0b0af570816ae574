/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class DerivedKeyInfo, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DerivedKeyInfo")
public class DerivedKeyInfo {
	@XmlAttribute(name = "clientLabel")
	protected String clientLabel;
	@XmlAttribute(name = "serviceLabel")
	protected String serviceLabel;
	@XmlAttribute(name = "keyLength")
	protected String keyLength;
	@XmlAttribute(name = "nonceLength")
	protected String nonceLength;
	@XmlElement(name = "requireDerivedKeys")
	protected DerivedKeyInfo.RequireDerivedKeys requireDerivedKeys;
	@XmlElement(name = "requireExplicitDerivedKeys")
	protected DerivedKeyInfo.RequireExplicitDerivedKeys requireExplicitDerivedKeys;
	@XmlElement(name = "requireImpliedDerivedKeys")
	protected DerivedKeyInfo.RequireImpliedDerivedKeys requireImpliedDerivedKeys;

	public String getClientLabel() {
		return clientLabel;
	}

	public void setClientLabel(String value) {
		clientLabel = value;
	}

	public String getServiceLabel() {
		return serviceLabel;
	}

	public void setServiceLabel(String value) {
		serviceLabel = value;
	}

	public String getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(String value) {
		keyLength = value;
	}

	public String getNonceLength() {
		return nonceLength;
	}

	public void setNonceLength(String value) {
		nonceLength = value;
	}

	/**
	 * Unlike a JAXB-generated class, this stub has no getter for requireDerivedKeys or
	 * requireImpliedDerivedKeys; field access still marshals both values, which can be read only
	 * through the fields.
	 */
	public void setRequireDerivedKeys(DerivedKeyInfo.RequireDerivedKeys value) {
		requireDerivedKeys = value;
	}

	public DerivedKeyInfo.RequireExplicitDerivedKeys getRequireExplicitDerivedKeys() {
		return requireExplicitDerivedKeys;
	}

	public void setRequireExplicitDerivedKeys(DerivedKeyInfo.RequireExplicitDerivedKeys value) {
		requireExplicitDerivedKeys = value;
	}

	public void setRequireImpliedDerivedKeys(DerivedKeyInfo.RequireImpliedDerivedKeys value) {
		requireImpliedDerivedKeys = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class RequireDerivedKeys {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class RequireExplicitDerivedKeys {
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class RequireImpliedDerivedKeys {
	}
}
