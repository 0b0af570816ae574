/* Stand-in for the server's custom properties binding model (bindings.xml of the CustomProperties policy type): the class CustomProperty, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomProperty")
public class CustomProperty {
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

	public void setValue(String value) {
		this.value = value;
	}
}
