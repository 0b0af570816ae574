package com.ibm.etools.webservice.wscommonbnd.impl;

import com.ibm.etools.webservice.wscommonbnd.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelFactory;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

// Stand-in for the server tools' wscommonbnd EMF model: creates its elements.
public class WscommonbndFactoryImpl extends ModelFactory implements WscommonbndFactory {
	protected ModelObject newObject(EClass eClass) {
		switch (eClass.getName()) {
		case "Parameter":
			return new ParameterImpl();
		case "Property":
			return new PropertyImpl();
		case "TrustAnchor":
			return new TrustAnchorImpl();
		case "CertStoreList":
			return new CertStoreListImpl();
		case "CollectionCertStore":
			return new CollectionCertStoreImpl();
		case "TokenConsumer":
			return new TokenConsumerImpl();
		case "TokenGenerator":
			return new TokenGeneratorImpl();
		case "KeyLocator":
			return new KeyLocatorImpl();
		case "KeyInfo":
			return new KeyInfoImpl();
		case "SigningInfo":
			return new SigningInfoImpl();
		case "PartReference":
			return new PartReferenceImpl();
		case "Transform":
			return new TransformImpl();
		case "EncryptionInfo":
			return new EncryptionInfoImpl();
		case "ValueType":
			return new ValueTypeImpl();
		case "CallbackHandler":
			return new CallbackHandlerImpl();
		case "JAASConfig":
			return new JAASConfigImpl();
		// A class missing from this switch gives null, so the inherited create falls back to the
		// plain EMF create, unlike an EMF-generated factory, whose create throws
		// IllegalArgumentException for a class it does not know.
		default:
			return null;
		}
	}

	public WscommonbndPackage getWscommonbndPackage() {
		return WscommonbndPackage.eINSTANCE;
	}

	public Parameter createParameter() {
		return (Parameter) create(getWscommonbndPackage().getParameter());
	}

	public Property createProperty() {
		return (Property) create(getWscommonbndPackage().getProperty());
	}

	public TrustAnchor createTrustAnchor() {
		return (TrustAnchor) create(getWscommonbndPackage().getTrustAnchor());
	}

	public CertStoreList createCertStoreList() {
		return (CertStoreList) create(getWscommonbndPackage().getCertStoreList());
	}

	public CollectionCertStore createCollectionCertStore() {
		return (CollectionCertStore) create(getWscommonbndPackage().getCollectionCertStore());
	}

	public TokenConsumer createTokenConsumer() {
		return (TokenConsumer) create(getWscommonbndPackage().getTokenConsumer());
	}

	public TokenGenerator createTokenGenerator() {
		return (TokenGenerator) create(getWscommonbndPackage().getTokenGenerator());
	}

	public KeyLocator createKeyLocator() {
		return (KeyLocator) create(getWscommonbndPackage().getKeyLocator());
	}

	public KeyInfo createKeyInfo() {
		return (KeyInfo) create(getWscommonbndPackage().getKeyInfo());
	}

	public SigningInfo createSigningInfo() {
		return (SigningInfo) create(getWscommonbndPackage().getSigningInfo());
	}

	public PartReference createPartReference() {
		return (PartReference) create(getWscommonbndPackage().getPartReference());
	}

	public Transform createTransform() {
		return (Transform) create(getWscommonbndPackage().getTransform());
	}

	public EncryptionInfo createEncryptionInfo() {
		return (EncryptionInfo) create(getWscommonbndPackage().getEncryptionInfo());
	}

	public ValueType createValueType() {
		return (ValueType) create((EClass) getWscommonbndPackage().getEClassifier("ValueType"));
	}

	public CallbackHandler createCallbackHandler() {
		return (CallbackHandler) create((EClass) getWscommonbndPackage().getEClassifier("CallbackHandler"));
	}

	public JAASConfig createJAASConfig() {
		return (JAASConfig) create((EClass) getWscommonbndPackage().getEClassifier("JAASConfig"));
	}

	public static class ParameterImpl extends ModelObject implements Parameter {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getValue() {
			return (String) get("value");
		}

		public void setValue(String value) {
			set("value", value);
		}
	}

	public static class PropertyImpl extends ModelObject implements Property {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getValue() {
			return (String) get("value");
		}

		public void setValue(String value) {
			set("value", value);
		}
	}

	public static class TrustAnchorImpl extends ModelObject implements TrustAnchor {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getType() {
			return (String) get("type");
		}

		public void setType(String value) {
			set("type", value);
		}

		public String getStorepass() {
			return (String) get("storepass");
		}

		public void setStorepass(String value) {
			set("storepass", value);
		}

		public String getPath() {
			return (String) get("path");
		}

		public void setPath(String value) {
			set("path", value);
		}
	}

	public static class CertStoreListImpl extends ModelObject implements CertStoreList {
		public EList getCollectionCertStores() {
			return (EList) get("collectionCertStores");
		}
	}

	public static class CollectionCertStoreImpl extends ModelObject implements CollectionCertStore {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getProvider() {
			return (String) get("provider");
		}

		public void setProvider(String value) {
			set("provider", value);
		}

		public String getPath() {
			return (String) get("path");
		}

		public void setPath(String value) {
			set("path", value);
		}
	}

	public static class TokenConsumerImpl extends ModelObject implements TokenConsumer {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getClassname() {
			return (String) get("classname");
		}

		public void setClassname(String value) {
			set("classname", value);
		}

		public String getUri() {
			return (String) get("uri");
		}

		public void setUri(String value) {
			set("uri", value);
		}

		public String getLocalName() {
			return (String) get("localName");
		}

		public void setLocalName(String value) {
			set("localName", value);
		}

		public String getTrustAnchorRef() {
			return (String) get("trustAnchorRef");
		}

		public void setTrustAnchorRef(String value) {
			set("trustAnchorRef", value);
		}

		public String getCertStoreRef() {
			return (String) get("certStoreRef");
		}

		public void setCertStoreRef(String value) {
			set("certStoreRef", value);
		}

		public ValueType getValueType() {
			return (ValueType) get("valueType");
		}

		public void setValueType(ValueType value) {
			set("valueType", value);
		}

		public JAASConfig getJAASConfig() {
			return (JAASConfig) get("jAASConfig");
		}

		public void setJAASConfig(JAASConfig value) {
			set("jAASConfig", value);
		}

		public PartReference getPartReference() {
			return (PartReference) get("partReference");
		}

		public void setPartReference(PartReference value) {
			set("partReference", value);
		}

		public EList getProperties() {
			return (EList) get("properties");
		}
	}

	public static class TokenGeneratorImpl extends ModelObject implements TokenGenerator {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getClassname() {
			return (String) get("classname");
		}

		public void setClassname(String value) {
			set("classname", value);
		}

		public String getUri() {
			return (String) get("uri");
		}

		public void setUri(String value) {
			set("uri", value);
		}

		public String getLocalName() {
			return (String) get("localName");
		}

		public void setLocalName(String value) {
			set("localName", value);
		}

		public String getCertStoreRef() {
			return (String) get("certStoreRef");
		}

		public void setCertStoreRef(String value) {
			set("certStoreRef", value);
		}

		public ValueType getValueType() {
			return (ValueType) get("valueType");
		}

		public void setValueType(ValueType value) {
			set("valueType", value);
		}

		public CallbackHandler getCallbackHandler() {
			return (CallbackHandler) get("callbackHandler");
		}

		public void setCallbackHandler(CallbackHandler value) {
			set("callbackHandler", value);
		}

		public PartReference getPartReference() {
			return (PartReference) get("partReference");
		}

		public void setPartReference(PartReference value) {
			set("partReference", value);
		}

		public EList getProperties() {
			return (EList) get("properties");
		}
	}

	public static class ValueTypeImpl extends ModelObject implements ValueType {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getUri() {
			return (String) get("uri");
		}

		public void setUri(String value) {
			set("uri", value);
		}

		public String getLocalName() {
			return (String) get("localName");
		}

		public void setLocalName(String value) {
			set("localName", value);
		}
	}

	public static class CallbackHandlerImpl extends ModelObject implements CallbackHandler {
		public String getClassname() {
			return (String) get("classname");
		}

		public void setClassname(String value) {
			set("classname", value);
		}

		public EList getProperties() {
			return (EList) get("properties");
		}
	}

	public static class JAASConfigImpl extends ModelObject implements JAASConfig {
		public String getConfigName() {
			return (String) get("configName");
		}

		public void setConfigName(String value) {
			set("configName", value);
		}

		public EList getProperties() {
			return (EList) get("properties");
		}
	}

	public static class KeyLocatorImpl extends ModelObject implements KeyLocator {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getClassname() {
			return (String) get("classname");
		}

		public void setClassname(String value) {
			set("classname", value);
		}
	}

	public static class KeyInfoImpl extends ModelObject implements KeyInfo {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getType() {
			return (String) get("type");
		}

		public void setType(String value) {
			set("type", value);
		}

		public String getClassname() {
			return (String) get("classname");
		}

		public void setClassname(String value) {
			set("classname", value);
		}

		public String getKeyLocatorRef() {
			return (String) get("keyLocatorRef");
		}

		public void setKeyLocatorRef(String value) {
			set("keyLocatorRef", value);
		}

		public String getTokenRef() {
			return (String) get("tokenRef");
		}

		public void setTokenRef(String value) {
			set("tokenRef", value);
		}
	}

	public static class SigningInfoImpl extends ModelObject implements SigningInfo {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getSignatureMethod() {
			return (String) get("signatureMethod");
		}

		public void setSignatureMethod(String value) {
			set("signatureMethod", value);
		}

		public String getCanonicalizationMethod() {
			return (String) get("canonicalizationMethod");
		}

		public void setCanonicalizationMethod(String value) {
			set("canonicalizationMethod", value);
		}

		public String getKeyInfoRef() {
			return (String) get("keyInfoRef");
		}

		public void setKeyInfoRef(String value) {
			set("keyInfoRef", value);
		}

		public EList getPartReferences() {
			return (EList) get("partReferences");
		}
	}

	public static class PartReferenceImpl extends ModelObject implements PartReference {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getPart() {
			return (String) get("part");
		}

		public void setPart(String value) {
			set("part", value);
		}

		public String getDigestMethod() {
			return (String) get("digestMethod");
		}

		public void setDigestMethod(String value) {
			set("digestMethod", value);
		}

		public EList getTransforms() {
			return (EList) get("transforms");
		}
	}

	public static class TransformImpl extends ModelObject implements Transform {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getAlgorithm() {
			return (String) get("algorithm");
		}

		public void setAlgorithm(String value) {
			set("algorithm", value);
		}
	}

	public static class EncryptionInfoImpl extends ModelObject implements EncryptionInfo {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getDataEncryptionMethod() {
			return (String) get("dataEncryptionMethod");
		}

		public void setDataEncryptionMethod(String value) {
			set("dataEncryptionMethod", value);
		}

		public String getKeyEncryptionMethod() {
			return (String) get("keyEncryptionMethod");
		}

		public void setKeyEncryptionMethod(String value) {
			set("keyEncryptionMethod", value);
		}

		public String getKeyInfoRef() {
			return (String) get("keyInfoRef");
		}

		public void setKeyInfoRef(String value) {
			set("keyInfoRef", value);
		}
	}
}
