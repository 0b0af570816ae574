/*
 * Describes a secure conversation token whose local name is the given namespace URI plus "/sct",
 * with generate or consume handler and login names chosen by role; isSymmetric always returns
 * true.
 */
package com.ibm.ast.ws.was9.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;

public class SecureConversationToken extends ProtectionToken {

	public SecureConversationToken(String sctName, String wssURI, boolean isGenerator) {
		super(sctName);
		
		this.localName = wssURI + "/sct";
		
		if (isGenerator) {
			this.callBackHandler = "com.ibm.ws.wssecurity.impl.auth.callback.WSTrustCallbackHandler";
			this.jaasLogin ="system.wss.generate.sct";
		} else {
			this.callBackHandler = "com.ibm.ws.wssecurity.impl.auth.callback.SCTConsumeCallbackHandler";
			this.jaasLogin ="system.wss.consume.sct";
		}
	}
	
	public boolean isSymmetric() {
		return true;
	}
	

}
