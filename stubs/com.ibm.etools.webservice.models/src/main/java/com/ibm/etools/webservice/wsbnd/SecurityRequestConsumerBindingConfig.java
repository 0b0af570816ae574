package com.ibm.etools.webservice.wsbnd;

// Stand-in for the server tools' wsbnd EMF model: the SecurityRequestConsumerBindingConfig element.
public interface SecurityRequestConsumerBindingConfig extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getTrustAnchor();

	com.ibm.etools.webservice.wscommonbnd.CertStoreList getCertStoreList();

	void setCertStoreList(com.ibm.etools.webservice.wscommonbnd.CertStoreList value);

	org.eclipse.emf.common.util.EList getTokenConsumer();

	org.eclipse.emf.common.util.EList getKeyLocator();

	org.eclipse.emf.common.util.EList getKeyInfo();

	org.eclipse.emf.common.util.EList getSigningInfo();

	org.eclipse.emf.common.util.EList getEncryptionInfo();

	org.eclipse.emf.common.util.EList getProperty();
}
