package com.ibm.etools.webservice.wsbnd;

// Stand-in for the server tools' wsbnd EMF model: the DefaultEndpointURIPrefix element.
public interface DefaultEndpointURIPrefix extends org.eclipse.emf.ecore.EObject {
	String getText();

	void setText(String value);
}
