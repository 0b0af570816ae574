/* Stand-in for the server's custom properties binding model (bindings.xml of the CustomProperties policy type): the factory of its classes, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public CustomPropertiesBinding createCustomPropertiesBinding() {
		return new CustomPropertiesBinding();
	}

	public CustomProperty createCustomProperty() {
		return new CustomProperty();
	}
}
