package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: the ServiceRef element.
public interface ServiceRef extends org.eclipse.emf.ecore.EObject {
	String getServiceRefLink();

	void setServiceRefLink(String value);

	String getUddiRef();

	void setUddiRef(String value);

	String getWsdlFile();

	void setWsdlFile(String value);

	org.eclipse.emf.common.util.EList getDefaultMappings();

	org.eclipse.emf.common.util.EList getPortQnameBindings();
}
