package com.ibm.ast.ws.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;

/**
 * The binding of one protection (a signature or an encryption, of the outbound or the inbound message): its
 * token, key store, derived keys, its order among the protections of the message, and whether the generator
 * adds and the consumer checks a time stamp and a nonce.
 */
public class SecurityBindingObject {
	private static final String PREFIX = "com.ibm.wsspi.wssecurity."; //$NON-NLS-1$

	/**
	 * The token, key store and derived keys are null until set.
	 */
	private ProtectionToken token;
	private KeyStore keyStore;
	private DerivedKeyInfoObject derivedKey;
	/**
	 * "1" by default; the outbound encryption binding sets "2".
	 */
	private String order = "1"; //$NON-NLS-1$
	/**
	 * All four flags start as "false". They are changed in place, through their getters or through
	 * addProperty.
	 */
	private PropertyObject generatorTimestamp = new PropertyObject(PREFIX + "generator.addTimestamp", "false"); //$NON-NLS-1$ //$NON-NLS-2$
	private PropertyObject generatorNonce = new PropertyObject(PREFIX + "generator.addNonce", "false"); //$NON-NLS-1$ //$NON-NLS-2$
	private PropertyObject consumerTimestamp = new PropertyObject(PREFIX + "consumer.verifyTimestamp", "false"); //$NON-NLS-1$ //$NON-NLS-2$
	private PropertyObject consumerNonce = new PropertyObject(PREFIX + "consumer.verifyNonce", "false"); //$NON-NLS-1$ //$NON-NLS-2$

	public ProtectionToken getToken() {
		return token;
	}

	public void setToken(ProtectionToken token) {
		this.token = token;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	public DerivedKeyInfoObject getDerivedKey() {
		return derivedKey;
	}

	public void setDerivedKey(DerivedKeyInfoObject derivedKey) {
		this.derivedKey = derivedKey;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public PropertyObject getGeneratorTimestamp() {
		return generatorTimestamp;
	}

	public PropertyObject getGeneratorNonce() {
		return generatorNonce;
	}

	public PropertyObject getConsumerTimestamp() {
		return consumerTimestamp;
	}

	public PropertyObject getConsumerNonce() {
		return consumerNonce;
	}

	/**
	 * The properties this binding holds itself; addProperty sets them instead of giving them to the token.
	 */
	protected PropertyObject[] getOwnProperties() {
		return new PropertyObject[] { generatorTimestamp, generatorNonce, consumerTimestamp, consumerNonce };
	}

	/**
	 * A property read from a binding: it sets the binding's own property of that name, or else is given to the
	 * token.
	 */
	public void addProperty(PropertyObject property) {
		// Compared by exact name against the properties of this class and of any subclass that
		// adds its own. The first match wins, and its value is copied rather than the object kept.
		for (PropertyObject own : getOwnProperties()) {
			if (own.getName().equals(property.getName())) {
				own.setValue(property.getValue());
				return;
			}
		}
		// Without a token, a property that is not the binding's own is dropped.
		if (token != null)
			token.addProperty(property);
	}
}
