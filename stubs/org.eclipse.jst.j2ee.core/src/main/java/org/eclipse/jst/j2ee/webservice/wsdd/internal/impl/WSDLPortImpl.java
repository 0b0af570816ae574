package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLPort;

/** Stand-in for the WTP model class of that name: the wsdl-port QName of a port-component, read and written through DDObject. */
public class WSDLPortImpl extends DDObject implements WSDLPort {
	public void setValues(String prefix, String namespaceURI, String localPart) {
		setQNameValues(prefix, namespaceURI, localPart);
	}

	public String getNamespaceURI() {
		return (String) get("namespaceURI");
	}

	public String getLocalPart() {
		return getQNameLocalPart();
	}
}
