/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class OutRequestProxy, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutRequestProxy")
public class OutRequestProxy {
	@XmlElement(name = "connectInfo")
	protected ConnectInfo connectInfo;
	@XmlElement(name = "basicAuth")
	protected BasicAuth basicAuth;

	public ConnectInfo getConnectInfo() {
		return connectInfo;
	}

	public void setConnectInfo(ConnectInfo value) {
		connectInfo = value;
	}

	public BasicAuth getBasicAuth() {
		return basicAuth;
	}

	public void setBasicAuth(BasicAuth value) {
		basicAuth = value;
	}
}
