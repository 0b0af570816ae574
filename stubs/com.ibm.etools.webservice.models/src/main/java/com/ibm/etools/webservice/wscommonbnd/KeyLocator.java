package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the KeyLocator element.
public interface KeyLocator extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getClassname();

	void setClassname(String value);
}
