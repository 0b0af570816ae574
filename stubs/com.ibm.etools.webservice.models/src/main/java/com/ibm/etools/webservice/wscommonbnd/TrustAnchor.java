package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the TrustAnchor element.
public interface TrustAnchor extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getType();

	void setType(String value);

	String getStorepass();

	void setStorepass(String value);

	String getPath();

	void setPath(String value);
}
