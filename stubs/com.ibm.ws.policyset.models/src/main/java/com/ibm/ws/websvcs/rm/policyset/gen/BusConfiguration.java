/* Stand-in for the server's WS-ReliableMessaging binding model (bindings.xml): the class BusConfiguration, read and written through JAXB. */
package com.ibm.ws.websvcs.rm.policyset.gen;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "busConfiguration")
@XmlType(name = "BusConfiguration")
public class BusConfiguration {
	@XmlAttribute(name = "busName")
	protected String busName;
	@XmlAttribute(name = "messagingEngineName")
	protected String messagingEngineName;

	public String getBusName() {
		return busName;
	}

	public void setBusName(String value) {
		busName = value;
	}

	public String getMessagingEngineName() {
		return messagingEngineName;
	}

	public void setMessagingEngineName(String value) {
		messagingEngineName = value;
	}
}
