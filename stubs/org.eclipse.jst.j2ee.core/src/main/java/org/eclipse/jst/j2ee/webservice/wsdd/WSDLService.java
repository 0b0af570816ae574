package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: the wsdl-service QName of a port-component. */
public interface WSDLService extends EObject {
	void setValues(String prefix, String namespaceURI, String localPart);
	String getNamespaceURI();
	String getLocalPart();
}
