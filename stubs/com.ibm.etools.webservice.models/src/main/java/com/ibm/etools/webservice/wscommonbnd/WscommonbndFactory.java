package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: creates its elements.
public interface WscommonbndFactory extends org.eclipse.emf.ecore.EFactory {
	WscommonbndFactory eINSTANCE = (WscommonbndFactory) WscommonbndPackage.eINSTANCE.getEFactoryInstance();

	Parameter createParameter();

	Property createProperty();

	TrustAnchor createTrustAnchor();

	CertStoreList createCertStoreList();

	CollectionCertStore createCollectionCertStore();

	TokenConsumer createTokenConsumer();

	TokenGenerator createTokenGenerator();

	KeyLocator createKeyLocator();

	KeyInfo createKeyInfo();

	SigningInfo createSigningInfo();

	PartReference createPartReference();

	Transform createTransform();

	EncryptionInfo createEncryptionInfo();

	WscommonbndPackage getWscommonbndPackage();
}
