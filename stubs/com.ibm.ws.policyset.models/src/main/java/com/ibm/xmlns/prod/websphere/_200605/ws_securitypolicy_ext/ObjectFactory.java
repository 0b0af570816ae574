/* Stand-in for the server's WS-SecurityPolicy extensions model: the factory of its classes and elements, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	public WssCustomToken createWssCustomToken() {
		return new WssCustomToken();
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/websphere/200605/ws-securitypolicy-ext", name = "LTPAToken")
	public JAXBElement<org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType> createLTPAToken(org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType value) {
		return new JAXBElement<org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType>(new QName("http://www.ibm.com/xmlns/prod/websphere/200605/ws-securitypolicy-ext", "LTPAToken"), org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType.class, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/websphere/200605/ws-securitypolicy-ext", name = "LTPAPropagationToken")
	public JAXBElement<org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType> createLTPAPropagationToken(org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType value) {
		return new JAXBElement<org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType>(new QName("http://www.ibm.com/xmlns/prod/websphere/200605/ws-securitypolicy-ext", "LTPAPropagationToken"), org.oasis_open.docs.ws_sx.ws_securitypolicy._200512.TokenAssertionType.class, value);
	}
}
