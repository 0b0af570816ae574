/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class ConnectInfo, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectInfo")
public class ConnectInfo {
	@XmlAttribute(name = "host")
	protected String host;
	@XmlAttribute(name = "port")
	protected String port;

	public String getHost() {
		return host;
	}

	public void setHost(String value) {
		host = value;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String value) {
		port = value;
	}
}
