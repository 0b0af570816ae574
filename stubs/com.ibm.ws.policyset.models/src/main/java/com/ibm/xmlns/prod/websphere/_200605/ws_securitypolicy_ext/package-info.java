/* Stand-in for the server's WS-SecurityPolicy extensions model: the XML namespace of its JAXB classes. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.ibm.com/xmlns/prod/websphere/200605/ws-securitypolicy-ext", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext;
