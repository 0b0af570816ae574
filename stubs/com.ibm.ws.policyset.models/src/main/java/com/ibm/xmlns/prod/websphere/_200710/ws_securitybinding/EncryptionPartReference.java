/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class EncryptionPartReference, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptionPartReference")
public class EncryptionPartReference {
	@XmlAttribute(name = "reference")
	protected String reference;
	@XmlElement(name = "dataEncryptionKeyInfo")
	protected List<DataEncryptionKeyInfo> dataEncryptionKeyInfo = new ArrayList<DataEncryptionKeyInfo>();

	public String getReference() {
		return reference;
	}

	public void setReference(String value) {
		reference = value;
	}

	public List<DataEncryptionKeyInfo> getDataEncryptionKeyInfo() {
		return dataEncryptionKeyInfo;
	}
}
