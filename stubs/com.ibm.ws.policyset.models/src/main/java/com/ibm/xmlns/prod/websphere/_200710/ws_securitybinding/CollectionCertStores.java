/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class CollectionCertStores, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CollectionCertStores")
public class CollectionCertStores {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "provider")
	protected String provider;
	@XmlElements(@XmlElement(name = "x509Certificates", type = X509Certificates.class))
	protected List<Object> x509CertificatesOrCRL = new ArrayList<Object>();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String value) {
		provider = value;
	}

	public List<Object> getX509CertificatesOrCRL() {
		return x509CertificatesOrCRL;
	}
}
