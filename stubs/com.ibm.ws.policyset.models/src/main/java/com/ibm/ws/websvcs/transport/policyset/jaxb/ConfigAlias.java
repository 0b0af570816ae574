/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class ConfigAlias, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigAlias")
public class ConfigAlias {
	@XmlAttribute(name = "name")
	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}
}
