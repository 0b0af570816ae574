package com.ibm.ast.ws.policyset.ui.tokens;

/**
 * Pojo model object of an LTPA propagation token (the LTPAPropagationToken assertion of the policy), which
 * carries the caller's security attributes.
 */
public class LTPAPropAuthenticationToken extends AuthenticationToken {
	public LTPAPropAuthenticationToken(String tokenName, boolean isGenerator) {
		super(tokenName);
		this.isGenerator = isGenerator;
		// The value type is the local name "LTPA_PROPAGATION" under the URI below.
		localName = "LTPA_PROPAGATION"; //$NON-NLS-1$
		callBackHandler = isGenerator ? "com.ibm.websphere.wssecurity.callbackhandler.LTPAPropagationGenerateCallbackHandler" //$NON-NLS-1$
				: "com.ibm.websphere.wssecurity.callbackhandler.LTPAPropagationConsumeCallbackHandler"; //$NON-NLS-1$
		jaasLogin = isGenerator ? "system.wss.generate.ltpaProp" : "system.wss.consume.ltpaProp"; //$NON-NLS-1$ //$NON-NLS-2$
		callbackHandlers = new String[] { callBackHandler };
		jaasConfigs = new String[] { jaasLogin };
	}

	public String getTokenURI() {
		return "http://www.ibm.com/websphere/appserver/tokentype"; //$NON-NLS-1$
	}
}
