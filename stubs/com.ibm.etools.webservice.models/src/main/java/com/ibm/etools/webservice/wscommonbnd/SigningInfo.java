package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the SigningInfo element.
public interface SigningInfo extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getSignatureMethod();

	void setSignatureMethod(String value);

	String getCanonicalizationMethod();

	void setCanonicalizationMethod(String value);

	String getKeyInfoRef();

	void setKeyInfoRef(String value);

	org.eclipse.emf.common.util.EList getPartReferences();
}
