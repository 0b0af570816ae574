/* Stand-in for the server's WS-Policy model: the factory of its classes and elements, read and written through JAXB. */
package org.xmlsoap.schemas.ws._2004._09.policy;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public Policy createPolicy() {
		return new Policy();
	}
}
