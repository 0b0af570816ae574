/* Stand-in for the server's WS-ReliableMessaging 1.0 policy model: the XML namespace of its JAXB classes. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://schemas.xmlsoap.org/ws/2005/02/rm/policy", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_0;
