package com.ibm.etools.webservice.wsbnd;

// Stand-in for the server tools' wsbnd EMF model: the RouterModule element.
public interface RouterModule extends org.eclipse.emf.ecore.EObject {
	String getTransport();

	void setTransport(String value);

	String getName();

	void setName(String value);
}
