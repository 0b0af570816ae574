package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the Transform element.
public interface Transform extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getAlgorithm();

	void setAlgorithm(String value);
}
