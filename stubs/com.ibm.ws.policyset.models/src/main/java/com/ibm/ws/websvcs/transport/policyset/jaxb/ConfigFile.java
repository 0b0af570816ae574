/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class ConfigFile, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigFile")
public class ConfigFile {
	@XmlAttribute(name = "path")
	protected String path;

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		path = value;
	}
}
