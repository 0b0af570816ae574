package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: the Caller element.
public interface Caller extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getPart();

	void setPart(String value);

	String getUri();

	void setUri(String value);

	String getLocalName();

	void setLocalName(String value);

	/** The Property elements. */
	org.eclipse.emf.common.util.EList getProperties();
}
