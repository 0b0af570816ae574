package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: the Confidentiality element.
public interface Confidentiality extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getOrder();

	void setOrder(String value);
}
