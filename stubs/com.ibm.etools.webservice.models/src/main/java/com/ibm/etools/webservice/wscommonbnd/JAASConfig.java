package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the JAASConfig element.
public interface JAASConfig extends org.eclipse.emf.ecore.EObject {
	String getConfigName();

	void setConfigName(String value);

	/** The Property elements. */
	org.eclipse.emf.common.util.EList getProperties();
}
