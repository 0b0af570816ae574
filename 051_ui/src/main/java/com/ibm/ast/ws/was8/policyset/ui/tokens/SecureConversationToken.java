/*
 * Secure conversation token whose local name is the given address prefix plus "/sct". The
 * generator side pairs the WS-Trust callback handler with the generate login, the consumer side
 * uses the SCT consume pair, and isSymmetric reports true.
 */
package com.ibm.ast.ws.was8.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;

public class SecureConversationToken extends ProtectionToken {

	public SecureConversationToken(String desc, String addressempr, boolean tokenGenerator) {
		super(desc);
		localName = addressempr + "/sct"; //$NON-NLS-1$
		if (tokenGenerator) {
			callBackHandler = "com.ibm.ws.wssecurity.impl.auth.callback.WSTrustCallbackHandler";
			jaasLogin = "system.wss.generate.sct";
		} else {
			callBackHandler = "com.ibm.ws.wssecurity.impl.auth.callback.SCTConsumeCallbackHandler";
			jaasLogin = "system.wss.consume.sct";
		}

	}

	@Override
	public boolean isSymmetric() {
		return true;
	}

}
