package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLService;

/** Stand-in for the WTP model class of that name: the wsdl-service QName of a port-component, read and written through DDObject. */
public class WSDLServiceImpl extends DDObject implements WSDLService {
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
