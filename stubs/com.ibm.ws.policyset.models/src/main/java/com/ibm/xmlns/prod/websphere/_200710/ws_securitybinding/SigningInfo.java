/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class SigningInfo, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigningInfo")
public class SigningInfo {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "order")
	protected String order;
	@XmlElement(name = "signingPartReference")
	protected List<SigningPartReference> signingPartReference = new ArrayList<SigningPartReference>();
	@XmlElement(name = "signingKeyInfo")
	protected List<SigningKeyInfo> signingKeyInfo = new ArrayList<SigningKeyInfo>();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String value) {
		order = value;
	}

	public List<SigningPartReference> getSigningPartReference() {
		return signingPartReference;
	}

	public List<SigningKeyInfo> getSigningKeyInfo() {
		return signingKeyInfo;
	}
}
