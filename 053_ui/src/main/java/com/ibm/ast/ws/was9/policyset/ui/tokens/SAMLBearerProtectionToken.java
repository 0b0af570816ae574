/*
 * Builds a SAML generator token whose key type is Bearer, choosing the confirmation method from a
 * policy set id or defaulting to Bearer.
 */
package com.ibm.ast.ws.was9.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

public class SAMLBearerProtectionToken extends SAMLProtectionToken {
	
	public SAMLBearerProtectionToken(String localName, String authPolicySetId, short tokenType) {
		super(localName, true);
		
		if (null != this.tokenName) {
			
			// use SenderVouches when the policy set id names it, otherwise use Bearer
			if (authPolicySetId.contains("SenderVouches")) {
				properties.add(new PropertyObject(CONFIRMATION_METHOD, SENDER_VOUCHES));
			} else {
				properties.add(new PropertyObject(CONFIRMATION_METHOD, BEARER));
			}
			
			properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer"));
		}		
		
		// Runs even for a rejected local name; SAMLProtectionToken later passes this type to its
		// dialog.
		setTokenType(tokenType);
	}

	/**
	 * Has no type argument, so tokenType keeps its default of 0, which equals PROTECTION.
	 */
	public SAMLBearerProtectionToken(String localName) {
		super(localName, true);
		
		if (null != this.tokenName) {
			properties.add(new PropertyObject(CONFIRMATION_METHOD, BEARER));
			properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer"));
		}
	}
}
