package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the CollectionCertStore element.
public interface CollectionCertStore extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getProvider();

	void setProvider(String value);

	String getPath();

	void setPath(String value);
}
