/* Stand-in for the server's custom properties binding model (bindings.xml of the CustomProperties policy type): the class CustomPropertiesBinding, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "customPropertiesBinding")
@XmlType(name = "CustomPropertiesBinding")
public class CustomPropertiesBinding {
	@XmlElement(name = "customProperty")
	protected List<CustomProperty> customProperty = new ArrayList<CustomProperty>();

	public List<CustomProperty> getCustomProperty() {
		return customProperty;
	}
}
