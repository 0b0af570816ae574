package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the CallbackHandler element.
public interface CallbackHandler extends org.eclipse.emf.ecore.EObject {
	String getClassname();

	void setClassname(String value);

	/** The Property elements. */
	org.eclipse.emf.common.util.EList getProperties();
}
