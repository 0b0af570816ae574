/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the XML namespace of its JAXB classes. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.ibm.com/xmlns/prod/websphere/200710/ws-securitybinding", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;
