package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the Parameter element.
public interface Parameter extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getValue();

	void setValue(String value);
}
