/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class EncryptionInfo, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptionInfo")
public class EncryptionInfo {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "order")
	protected String order;
	@XmlElement(name = "encryptionPartReference")
	protected EncryptionPartReference encryptionPartReference;
	@XmlElement(name = "keyEncryptionKeyInfo")
	protected List<KeyEncryptionKeyInfo> keyEncryptionKeyInfo = new ArrayList<KeyEncryptionKeyInfo>();
	@XmlElement(name = "properties")
	protected List<Properties> properties = new ArrayList<Properties>();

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

	/**
	 * Unlike JAXB-generated classes, this stub has no getter for encryptionPartReference; field
	 * access still marshals the value.
	 */
	public void setEncryptionPartReference(EncryptionPartReference value) {
		encryptionPartReference = value;
	}

	public List<KeyEncryptionKeyInfo> getKeyEncryptionKeyInfo() {
		return keyEncryptionKeyInfo;
	}

	public List<Properties> getProperties() {
		return properties;
	}
}
