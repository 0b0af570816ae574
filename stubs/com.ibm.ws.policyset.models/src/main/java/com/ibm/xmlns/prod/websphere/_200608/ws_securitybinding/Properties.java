/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class Properties, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Properties")
public class Properties {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "value")
	protected String value;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * This stub's setter assigns the argument to itself, so the field is not changed; the
	 * generated class stores the value.
	 */
	public void setValue(String value) {
		value = value;
	}
}
