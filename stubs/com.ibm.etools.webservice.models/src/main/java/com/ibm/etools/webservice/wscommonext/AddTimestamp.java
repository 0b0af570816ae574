package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: the AddTimestamp element.
public interface AddTimestamp extends org.eclipse.emf.ecore.EObject {
	String getExpires();

	void setExpires(String value);
}
