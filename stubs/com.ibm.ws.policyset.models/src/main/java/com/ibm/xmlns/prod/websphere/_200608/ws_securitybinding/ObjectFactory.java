/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the factory of its classes and elements, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public SecurityBindings createSecurityBindings() {
		return new SecurityBindings();
	}

	public SecurityBinding createSecurityBinding() {
		return new SecurityBinding();
	}

	public SecurityOutboundBindingConfig createSecurityOutboundBindingConfig() {
		return new SecurityOutboundBindingConfig();
	}

	public SecurityInboundBindingConfig createSecurityInboundBindingConfig() {
		return new SecurityInboundBindingConfig();
	}

	public SigningInfo createSigningInfo() {
		return new SigningInfo();
	}

	public SigningPartReference createSigningPartReference() {
		return new SigningPartReference();
	}

	public Transform createTransform() {
		return new Transform();
	}

	public EncryptionPartReference createEncryptionPartReference() {
		return new EncryptionPartReference();
	}

	public SigningKeyInfo createSigningKeyInfo() {
		return new SigningKeyInfo();
	}

	public KeyEncryptionKeyInfo createKeyEncryptionKeyInfo() {
		return new KeyEncryptionKeyInfo();
	}

	public DataEncryptionKeyInfo createDataEncryptionKeyInfo() {
		return new DataEncryptionKeyInfo();
	}

	public TokenReference createTokenReference() {
		return new TokenReference();
	}

	public TrustAnchorRef createTrustAnchorRef() {
		return new TrustAnchorRef();
	}

	public CertStoreRef createCertStoreRef() {
		return new CertStoreRef();
	}

	public SecurityTokenReference createSecurityTokenReference() {
		return new SecurityTokenReference();
	}

	public EncryptionInfo createEncryptionInfo() {
		return new EncryptionInfo();
	}

	public KeyInfo createKeyInfo() {
		return new KeyInfo();
	}

	public TokenGenerator createTokenGenerator() {
		return new TokenGenerator();
	}

	public TokenConsumer createTokenConsumer() {
		return new TokenConsumer();
	}

	public ValueType createValueType() {
		return new ValueType();
	}

	public CallbackHandler createCallbackHandler() {
		return new CallbackHandler();
	}

	public KeyStore createKeyStore() {
		return new KeyStore();
	}

	public Key createKey() {
		return new Key();
	}

	public BasicAuth createBasicAuth() {
		return new BasicAuth();
	}

	public JAASConfig createJAASConfig() {
		return new JAASConfig();
	}

	public Properties createProperties() {
		return new Properties();
	}

	public CertPathSettings createCertPathSettings() {
		return new CertPathSettings();
	}

	public TrustAnyCertificate createTrustAnyCertificate() {
		return new TrustAnyCertificate();
	}

	public TrustAnchor createTrustAnchor() {
		return new TrustAnchor();
	}

	public CertStoreList createCertStoreList() {
		return new CertStoreList();
	}

	public CollectionCertStores createCollectionCertStores() {
		return new CollectionCertStores();
	}

	public X509Certificates createX509Certificates() {
		return new X509Certificates();
	}

	public TimestampExpires createTimestampExpires() {
		return new TimestampExpires();
	}
}
