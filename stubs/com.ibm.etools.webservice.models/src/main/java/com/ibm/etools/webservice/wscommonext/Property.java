package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: the Property element.
public interface Property extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getValue();

	void setValue(String value);
}
