package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the ValueType element.
public interface ValueType extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getUri();

	void setUri(String value);

	String getLocalName();

	void setLocalName(String value);
}
