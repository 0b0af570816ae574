/* Stand-in for the server's WS-ReliableMessaging 1.1 policy model: the XML namespace of its JAXB classes. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://docs.oasis-open.org/ws-rx/wsrmp/200702", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1;
