package com.ibm.ast.ws.policyset.ui.common;

/**
 * A key store and the key to use from it: its alias, name and password (null for a public key).
 */
public class KeyStoreWithKey extends KeyStore {
	private String keyAlias = "";
	private String keyName = "";
	private String keyPassword = "";

	public KeyStoreWithKey() {
	}

	public KeyStoreWithKey(KeyStore keyStore) {
		// Copies the three store fields. The key fields start empty, so the copy is invalid until
		// the alias and name are set.
		super(keyStore.getPassword(), keyStore.getPath(), keyStore.getType());
	}

	public String getKeyAlias() {
		return keyAlias;
	}

	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyPassword() {
		return keyPassword;
	}

	public void setKeyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
	}

	/**
	 * The key store is valid and the key's alias and name are given.
	 */
	public boolean isValid() {
		// The key password is not required and may stay empty.
		return super.isValid() && isGiven(keyAlias) && isGiven(keyName);
	}
}
