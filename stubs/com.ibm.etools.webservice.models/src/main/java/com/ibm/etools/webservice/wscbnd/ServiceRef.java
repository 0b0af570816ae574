package com.ibm.etools.webservice.wscbnd;

// Stand-in for the server tools' wscbnd EMF model: the ServiceRef element.
public interface ServiceRef extends org.eclipse.emf.ecore.EObject {
	String getServiceRefLink();

	void setServiceRefLink(String value);

	String getDeployedWSDLFile();

	void setDeployedWSDLFile(String value);

	org.eclipse.emf.common.util.EList getPortQnameBindings();
}
