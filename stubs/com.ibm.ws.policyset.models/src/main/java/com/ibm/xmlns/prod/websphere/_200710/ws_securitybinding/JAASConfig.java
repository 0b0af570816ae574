/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class JAASConfig, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JAASConfig")
public class JAASConfig {
	@XmlAttribute(name = "configName")
	protected String configName;

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String value) {
		configName = value;
	}
}
