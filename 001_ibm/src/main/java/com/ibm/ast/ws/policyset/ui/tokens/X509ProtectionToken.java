package com.ibm.ast.ws.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.KeyStore;

/**
 * Pojo model object of an X.509 token, made from the token assertion of the policy (WssX509V3Token10 and the
 * like): its key store and, for a consumer, the certificate path.
 */
public class X509ProtectionToken extends ProtectionToken {
	private static final String PROFILE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#"; //$NON-NLS-1$

	private KeyStore keyStore;
	private String certificatePathString;

	public X509ProtectionToken(String assertion, boolean isGenerator) {
		super("X509Token"); //$NON-NLS-1$
		this.isGenerator = isGenerator;
		String type = "X509v3"; //$NON-NLS-1$
		// The first match wins and a null assertion, or one naming none of these, gives X509v3.
		// For example, "WssX509Pkcs7Token10" gives PKCS7, so localName becomes PROFILE + "PKCS7".
		if (assertion != null && assertion.contains("Pkcs7")) //$NON-NLS-1$
			type = "PKCS7"; //$NON-NLS-1$
		else if (assertion != null && assertion.contains("PkiPath")) //$NON-NLS-1$
			type = "X509PKIPathv1"; //$NON-NLS-1$
		else if (assertion != null && assertion.contains("X509V1")) //$NON-NLS-1$
			type = "X509v1"; //$NON-NLS-1$
		localName = PROFILE + type;
		callBackHandler = isGenerator ? "com.ibm.websphere.wssecurity.callbackhandler.X509GenerateCallbackHandler" //$NON-NLS-1$
				: "com.ibm.websphere.wssecurity.callbackhandler.X509ConsumeCallbackHandler"; //$NON-NLS-1$
		jaasLogin = isGenerator ? "system.wss.generate.x509" : "system.wss.consume.x509"; //$NON-NLS-1$ //$NON-NLS-2$
		callbackHandlers = new String[] { callBackHandler };
		jaasConfigs = new String[] { jaasLogin };
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	public String getCertificatePathString() {
		return certificatePathString;
	}

	public void setCertificatePathString(String certificatePathString) {
		this.certificatePathString = certificatePathString;
	}

	/**
	 * A token without a key store needs none (it trusts the certificate it receives); one with a key store
	 * needs it complete.
	 */
	public boolean isValid() {
		return keyStore == null || keyStore.isValid();
	}
}
