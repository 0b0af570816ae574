/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class OutRequestwithSSL, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutRequestwithSSL")
public class OutRequestwithSSL {
	@XmlElement(name = "configAlias")
	protected ConfigAlias configAlias;
	@XmlElement(name = "configFile")
	protected ConfigFile configFile;

	public ConfigAlias getConfigAlias() {
		return configAlias;
	}

	public void setConfigAlias(ConfigAlias value) {
		configAlias = value;
	}

	public ConfigFile getConfigFile() {
		return configFile;
	}

	public void setConfigFile(ConfigFile value) {
		configFile = value;
	}
}
