/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class CertPathSettings, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertPathSettings")
public class CertPathSettings {
	@XmlElement(name = "trustAnchorRef")
	protected TrustAnchorRef trustAnchorRef;
	@XmlElement(name = "certStoreRef")
	protected CertStoreRef certStoreRef;
	@XmlElement(name = "trustAnyCertificate")
	protected TrustAnyCertificate trustAnyCertificate;

	public TrustAnchorRef getTrustAnchorRef() {
		return trustAnchorRef;
	}

	public void setTrustAnchorRef(TrustAnchorRef value) {
		trustAnchorRef = value;
	}

	public CertStoreRef getCertStoreRef() {
		return certStoreRef;
	}

	public void setCertStoreRef(CertStoreRef value) {
		certStoreRef = value;
	}

	/**
	 * Unlike JAXB-generated classes, this stub has no getter for trustAnyCertificate; field access
	 * still marshals it.
	 */
	public void setTrustAnyCertificate(TrustAnyCertificate value) {
		trustAnyCertificate = value;
	}
}
