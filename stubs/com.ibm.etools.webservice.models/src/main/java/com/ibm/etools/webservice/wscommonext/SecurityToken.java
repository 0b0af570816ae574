package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: the SecurityToken element.
public interface SecurityToken extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getUri();

	void setUri(String value);

	String getLocalName();

	void setLocalName(String value);
}
