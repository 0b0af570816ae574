/* Stand-in for the server's WS-Policy model of its reliable messaging policies: the XML namespace of its JAXB classes. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.ws.websvcs.rm.policyset.gen.policy;
