/* Stand-in for the server's WS-ReliableMessaging binding model (bindings.xml): the XML namespace of its JAXB classes. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.ibm.com/xmlns/prod/websphere/200608/ws-reliablemessaging-binding", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.ws.websvcs.rm.policyset.gen;
