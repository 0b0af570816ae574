package com.ibm.etools.webservice.wscbnd;

// Stand-in for the server tools' wscbnd EMF model: the SecurityRequestGeneratorBindingConfig element.
public interface SecurityRequestGeneratorBindingConfig extends org.eclipse.emf.ecore.EObject {
	com.ibm.etools.webservice.wscommonbnd.CertStoreList getCertStoreList();

	void setCertStoreList(com.ibm.etools.webservice.wscommonbnd.CertStoreList value);

	org.eclipse.emf.common.util.EList getTokenGenerator();

	org.eclipse.emf.common.util.EList getKeyLocator();

	org.eclipse.emf.common.util.EList getKeyInfo();

	org.eclipse.emf.common.util.EList getSigningInfo();

	org.eclipse.emf.common.util.EList getEncryptionInfo();

	org.eclipse.emf.common.util.EList getProperty();
}
