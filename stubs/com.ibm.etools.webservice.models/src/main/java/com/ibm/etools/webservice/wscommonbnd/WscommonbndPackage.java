package com.ibm.etools.webservice.wscommonbnd;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wscommonbnd EMF model: its classes and features.
public interface WscommonbndPackage extends EPackage {
	String eNS_URI = "wscommonbnd.xmi";

	WscommonbndPackage eINSTANCE = com.ibm.etools.webservice.wscommonbnd.impl.WscommonbndPackageImpl.init();

	EClass getParameter();

	EAttribute getParameter_Name();

	EAttribute getParameter_Value();

	EClass getProperty();

	EAttribute getProperty_Name();

	EAttribute getProperty_Value();

	EClass getTrustAnchor();

	EAttribute getTrustAnchor_Name();

	EAttribute getTrustAnchor_Type();

	EAttribute getTrustAnchor_Storepass();

	EAttribute getTrustAnchor_Path();

	EClass getCertStoreList();

	EReference getCertStoreList_CollectionCertStores();

	EClass getCollectionCertStore();

	EAttribute getCollectionCertStore_Name();

	EAttribute getCollectionCertStore_Provider();

	EAttribute getCollectionCertStore_Path();

	EClass getTokenConsumer();

	EAttribute getTokenConsumer_Name();

	EAttribute getTokenConsumer_Classname();

	EAttribute getTokenConsumer_Uri();

	EAttribute getTokenConsumer_LocalName();

	EAttribute getTokenConsumer_TrustAnchorRef();

	EAttribute getTokenConsumer_CertStoreRef();

	EClass getTokenGenerator();

	EAttribute getTokenGenerator_Name();

	EAttribute getTokenGenerator_Classname();

	EAttribute getTokenGenerator_Uri();

	EAttribute getTokenGenerator_LocalName();

	EAttribute getTokenGenerator_CertStoreRef();

	EClass getKeyLocator();

	EAttribute getKeyLocator_Name();

	EAttribute getKeyLocator_Classname();

	EClass getKeyInfo();

	EAttribute getKeyInfo_Name();

	EAttribute getKeyInfo_Type();

	EAttribute getKeyInfo_Classname();

	EAttribute getKeyInfo_KeyLocatorRef();

	EAttribute getKeyInfo_TokenRef();

	EClass getSigningInfo();

	EAttribute getSigningInfo_Name();

	EAttribute getSigningInfo_SignatureMethod();

	EAttribute getSigningInfo_CanonicalizationMethod();

	EAttribute getSigningInfo_KeyInfoRef();

	EReference getSigningInfo_PartReferences();

	EClass getPartReference();

	EAttribute getPartReference_Name();

	EAttribute getPartReference_Part();

	EAttribute getPartReference_DigestMethod();

	EReference getPartReference_Transforms();

	EClass getTransform();

	EAttribute getTransform_Name();

	EAttribute getTransform_Algorithm();

	EClass getEncryptionInfo();

	EAttribute getEncryptionInfo_Name();

	EAttribute getEncryptionInfo_DataEncryptionMethod();

	EAttribute getEncryptionInfo_KeyEncryptionMethod();

	EAttribute getEncryptionInfo_KeyInfoRef();
}
