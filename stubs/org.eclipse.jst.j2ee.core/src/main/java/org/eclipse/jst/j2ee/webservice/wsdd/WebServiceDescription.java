package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a webservice-description of webservices.xml. */
public interface WebServiceDescription extends EObject {
	String getWebServiceDescriptionName();
	void setWebServiceDescriptionName(String value);
	String getWsdlFile();
	void setWsdlFile(String value);
	EList<PortComponent> getPortComponents();
}
