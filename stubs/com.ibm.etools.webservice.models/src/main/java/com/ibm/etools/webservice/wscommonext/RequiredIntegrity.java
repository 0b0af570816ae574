package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: the RequiredIntegrity element.
public interface RequiredIntegrity extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getUsage();

	void setUsage(String value);
}
