package com.ibm.ast.ws.policyset.ui.tokens;

/**
 * Pojo model object of a secure conversation token (the SecureConversationToken assertion of a symmetric
 * binding), which protects with the shared key of the security context.
 */
public class SecureConversationToken extends ProtectionToken {

	/**
	 * The generator gets its context through the trust callback handler and the consumer through
	 * the SCT consume one; each list holds only that single handler and login.
	 */
	public SecureConversationToken(String tokenName, boolean isGenerator) {
		super(tokenName);
		this.isGenerator = isGenerator;
		localName = "http://schemas.xmlsoap.org/ws/2005/02/sc/sct"; //$NON-NLS-1$
		callBackHandler = isGenerator ? "com.ibm.ws.wssecurity.impl.auth.callback.WSTrustCallbackHandler" //$NON-NLS-1$
				: "com.ibm.ws.wssecurity.impl.auth.callback.SCTConsumeCallbackHandler"; //$NON-NLS-1$
		jaasLogin = isGenerator ? "system.wss.generate.sct" : "system.wss.consume.sct"; //$NON-NLS-1$ //$NON-NLS-2$
		callbackHandlers = new String[] { callBackHandler };
		jaasConfigs = new String[] { jaasLogin };
	}

	public boolean isSymmetric() {
		return true;
	}
}
