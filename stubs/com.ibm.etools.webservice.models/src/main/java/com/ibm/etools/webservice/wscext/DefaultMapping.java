package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: the DefaultMapping element.
public interface DefaultMapping extends org.eclipse.emf.ecore.EObject {
	String getPortTypeNamespace();

	void setPortTypeNamespace(String value);

	String getPortTypeLocalName();

	void setPortTypeLocalName(String value);

	String getPortNamespace();

	void setPortNamespace(String value);

	String getPortLocalName();

	void setPortLocalName(String value);
}
