/*
 * Secure conversation token whose local name is the namespace with "/sct" appended, so namespace
 * "X" gives "X/sct". The generator flag selects the WS-Trust callback handler and generate login,
 * or the SCT consume handler and consume login.
 */
package com.ibm.ast.ws.was85.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;

public class SecureConversationToken extends ProtectionToken {

    public SecureConversationToken(String tokenName, String namespace, boolean tokenGenerator) {
        super(tokenName);
        this.localName = namespace + "/sct";

        if (tokenGenerator) {
            this.callBackHandler = "com.ibm.ws.wssecurity.impl.auth.callback.WSTrustCallbackHandler";
            this.jaasLogin = "system.wss.generate.sct";
        } else {
            this.callBackHandler = "com.ibm.ws.wssecurity.impl.auth.callback.SCTConsumeCallbackHandler";
            this.jaasLogin = "system.wss.consume.sct";
        }
    }

    /**
     * Returns true (secure conversation is symmetric).
     */
    public boolean isSymmetric() {
        return true;
    }
}
