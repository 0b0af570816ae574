package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the KeyInfo element.
public interface KeyInfo extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getType();

	void setType(String value);

	String getClassname();

	void setClassname(String value);

	String getKeyLocatorRef();

	void setKeyLocatorRef(String value);

	String getTokenRef();

	void setTokenRef(String value);
}
