package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the EncryptionInfo element.
public interface EncryptionInfo extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getDataEncryptionMethod();

	void setDataEncryptionMethod(String value);

	String getKeyEncryptionMethod();

	void setKeyEncryptionMethod(String value);

	String getKeyInfoRef();

	void setKeyInfoRef(String value);
}
