package com.ibm.etools.webservice.wscommonbnd.impl;

import com.ibm.etools.webservice.wscommonbnd.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wscommonbnd EMF model: the package, built at run time.
public class WscommonbndPackageImpl extends ModelPackage implements WscommonbndPackage {
	private WscommonbndPackageImpl() {
		super("wscommonbnd", eNS_URI, new WscommonbndFactoryImpl());
		cls("Parameter", Parameter.class, "name", "value");
		cls("Property", Property.class, "name", "value");
		cls("TrustAnchor", TrustAnchor.class, "name", "type", "storepass", "path");
		cls("CertStoreList", CertStoreList.class);
		cls("CollectionCertStore", CollectionCertStore.class, "name", "provider", "path");
		cls("TokenConsumer", TokenConsumer.class, "name", "classname", "uri", "localName", "trustAnchorRef", "certStoreRef");
		cls("TokenGenerator", TokenGenerator.class, "name", "classname", "uri", "localName", "certStoreRef");
		cls("KeyLocator", KeyLocator.class, "name", "classname");
		cls("KeyInfo", KeyInfo.class, "name", "type", "classname", "keyLocatorRef", "tokenRef");
		cls("SigningInfo", SigningInfo.class, "name", "signatureMethod", "canonicalizationMethod", "keyInfoRef");
		cls("PartReference", PartReference.class, "name", "part", "digestMethod");
		cls("Transform", Transform.class, "name", "algorithm");
		cls("EncryptionInfo", EncryptionInfo.class, "name", "dataEncryptionMethod", "keyEncryptionMethod", "keyInfoRef");
		cls("ValueType", ValueType.class, "name", "uri", "localName");
		cls("CallbackHandler", CallbackHandler.class, "classname");
		cls("JAASConfig", JAASConfig.class, "configName");
		for (String owner : new String[] { "TokenGenerator", "TokenConsumer" }) {
			ref(c(owner), "valueType", c("ValueType"), false);
			ref(c(owner), "partReference", c("PartReference"), false);
			ref(c(owner), "properties", c("Property"), true);
		}
		ref(c("TokenGenerator"), "callbackHandler", c("CallbackHandler"), false);
		ref(c("TokenConsumer"), "jAASConfig", c("JAASConfig"), false);
		ref(c("CallbackHandler"), "properties", c("Property"), true);
		ref(c("JAASConfig"), "properties", c("Property"), true);
		ref(c("CertStoreList"), "collectionCertStores", c("CollectionCertStore"), true);
		ref(c("SigningInfo"), "partReferences", c("PartReference"), true);
		ref(c("PartReference"), "transforms", c("Transform"), true);
	}

	/**
	 * Each call builds and registers a new package, unlike EMF-generated init methods, which
	 * return the instance already registered when called again.
	 */
	public static WscommonbndPackage init() {
		return new WscommonbndPackageImpl();
	}

	public EClass getParameter() {
		return c("Parameter");
	}

	public EAttribute getParameter_Name() {
		return a("Parameter", "name");
	}

	public EAttribute getParameter_Value() {
		return a("Parameter", "value");
	}

	public EClass getProperty() {
		return c("Property");
	}

	public EAttribute getProperty_Name() {
		return a("Property", "name");
	}

	public EAttribute getProperty_Value() {
		return a("Property", "value");
	}

	public EClass getTrustAnchor() {
		return c("TrustAnchor");
	}

	public EAttribute getTrustAnchor_Name() {
		return a("TrustAnchor", "name");
	}

	public EAttribute getTrustAnchor_Type() {
		return a("TrustAnchor", "type");
	}

	public EAttribute getTrustAnchor_Storepass() {
		return a("TrustAnchor", "storepass");
	}

	public EAttribute getTrustAnchor_Path() {
		return a("TrustAnchor", "path");
	}

	public EClass getCertStoreList() {
		return c("CertStoreList");
	}

	public EReference getCertStoreList_CollectionCertStores() {
		return r("CertStoreList", "collectionCertStores");
	}

	public EClass getCollectionCertStore() {
		return c("CollectionCertStore");
	}

	public EAttribute getCollectionCertStore_Name() {
		return a("CollectionCertStore", "name");
	}

	public EAttribute getCollectionCertStore_Provider() {
		return a("CollectionCertStore", "provider");
	}

	public EAttribute getCollectionCertStore_Path() {
		return a("CollectionCertStore", "path");
	}

	public EClass getTokenConsumer() {
		return c("TokenConsumer");
	}

	public EAttribute getTokenConsumer_Name() {
		return a("TokenConsumer", "name");
	}

	public EAttribute getTokenConsumer_Classname() {
		return a("TokenConsumer", "classname");
	}

	public EAttribute getTokenConsumer_Uri() {
		return a("TokenConsumer", "uri");
	}

	public EAttribute getTokenConsumer_LocalName() {
		return a("TokenConsumer", "localName");
	}

	public EAttribute getTokenConsumer_TrustAnchorRef() {
		return a("TokenConsumer", "trustAnchorRef");
	}

	public EAttribute getTokenConsumer_CertStoreRef() {
		return a("TokenConsumer", "certStoreRef");
	}

	public EClass getTokenGenerator() {
		return c("TokenGenerator");
	}

	public EAttribute getTokenGenerator_Name() {
		return a("TokenGenerator", "name");
	}

	public EAttribute getTokenGenerator_Classname() {
		return a("TokenGenerator", "classname");
	}

	public EAttribute getTokenGenerator_Uri() {
		return a("TokenGenerator", "uri");
	}

	public EAttribute getTokenGenerator_LocalName() {
		return a("TokenGenerator", "localName");
	}

	public EAttribute getTokenGenerator_CertStoreRef() {
		return a("TokenGenerator", "certStoreRef");
	}

	public EClass getKeyLocator() {
		return c("KeyLocator");
	}

	public EAttribute getKeyLocator_Name() {
		return a("KeyLocator", "name");
	}

	public EAttribute getKeyLocator_Classname() {
		return a("KeyLocator", "classname");
	}

	public EClass getKeyInfo() {
		return c("KeyInfo");
	}

	public EAttribute getKeyInfo_Name() {
		return a("KeyInfo", "name");
	}

	public EAttribute getKeyInfo_Type() {
		return a("KeyInfo", "type");
	}

	public EAttribute getKeyInfo_Classname() {
		return a("KeyInfo", "classname");
	}

	public EAttribute getKeyInfo_KeyLocatorRef() {
		return a("KeyInfo", "keyLocatorRef");
	}

	public EAttribute getKeyInfo_TokenRef() {
		return a("KeyInfo", "tokenRef");
	}

	public EClass getSigningInfo() {
		return c("SigningInfo");
	}

	public EAttribute getSigningInfo_Name() {
		return a("SigningInfo", "name");
	}

	public EAttribute getSigningInfo_SignatureMethod() {
		return a("SigningInfo", "signatureMethod");
	}

	public EAttribute getSigningInfo_CanonicalizationMethod() {
		return a("SigningInfo", "canonicalizationMethod");
	}

	public EAttribute getSigningInfo_KeyInfoRef() {
		return a("SigningInfo", "keyInfoRef");
	}

	public EReference getSigningInfo_PartReferences() {
		return r("SigningInfo", "partReferences");
	}

	public EClass getPartReference() {
		return c("PartReference");
	}

	public EAttribute getPartReference_Name() {
		return a("PartReference", "name");
	}

	public EAttribute getPartReference_Part() {
		return a("PartReference", "part");
	}

	public EAttribute getPartReference_DigestMethod() {
		return a("PartReference", "digestMethod");
	}

	public EReference getPartReference_Transforms() {
		return r("PartReference", "transforms");
	}

	public EClass getTransform() {
		return c("Transform");
	}

	public EAttribute getTransform_Name() {
		return a("Transform", "name");
	}

	public EAttribute getTransform_Algorithm() {
		return a("Transform", "algorithm");
	}

	public EClass getEncryptionInfo() {
		return c("EncryptionInfo");
	}

	public EAttribute getEncryptionInfo_Name() {
		return a("EncryptionInfo", "name");
	}

	public EAttribute getEncryptionInfo_DataEncryptionMethod() {
		return a("EncryptionInfo", "dataEncryptionMethod");
	}

	public EAttribute getEncryptionInfo_KeyEncryptionMethod() {
		return a("EncryptionInfo", "keyEncryptionMethod");
	}

	public EAttribute getEncryptionInfo_KeyInfoRef() {
		return a("EncryptionInfo", "keyInfoRef");
	}
}
