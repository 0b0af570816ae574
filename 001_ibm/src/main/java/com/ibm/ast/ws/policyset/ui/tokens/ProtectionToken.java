package com.ibm.ast.ws.policyset.ui.tokens;

/**
 * Pojo model object of a token that signs or encrypts: a token with the type of key information that refers
 * to its key.
 */
public class ProtectionToken extends AuthenticationToken {
	private static final String[] KEY_INFO_TYPES = { "STRREF", "EMB", "KEYID", "KEYNAME", "THUMBPRINT" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	protected String keyInfoType;

	public ProtectionToken(String tokenName) {
		super(tokenName);
	}

	/** The types of key information offered. */
	public String[] getKeyInfoTypes() {
		return KEY_INFO_TYPES;
	}

	/**
	 * The type of key information set, or the default one for a signature or for an encryption.
	 */
	public String getKeyInfoType(boolean signature) {
		// Null or empty means not set. The default is then "STRREF" for a signature and "KEYID"
		// for an encryption.
		if (keyInfoType != null && keyInfoType.length() > 0)
			return keyInfoType;
		return signature ? getDefaultSignatureKeyInfoType() : getDefaultEncryptionKeyInfoType();
	}

	public void setKeyInfoType(String keyInfoType) {
		this.keyInfoType = keyInfoType;
	}

	public String getDefaultSignatureKeyInfoType() {
		return "STRREF"; //$NON-NLS-1$
	}

	public String getDefaultEncryptionKeyInfoType() {
		return "KEYID"; //$NON-NLS-1$
	}

	/** Whether the token protects with a shared (symmetric) key. */
	public boolean isSymmetric() {
		// Overridden by the Kerberos token, which protects with a shared key.
		return false;
	}

	public boolean isGenerator() {
		return isGenerator;
	}
}
