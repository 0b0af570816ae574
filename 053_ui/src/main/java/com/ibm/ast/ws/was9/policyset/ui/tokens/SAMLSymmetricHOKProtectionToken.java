/*
 * Builds a SAML holder-of-key token with a symmetric key type; it inherits isSymmetric, which
 * returns true.
 */
package com.ibm.ast.ws.was9.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

public class SAMLSymmetricHOKProtectionToken extends SAMLProtectionToken {
	
	public SAMLSymmetricHOKProtectionToken(String localName, boolean isGenerator) {
		super(localName, isGenerator);
		
		// Only generators with an accepted local name get the confirmation method and key type
		// defaults.
		if (null != this.tokenName && isGenerator) {
			properties.add(new PropertyObject(CONFIRMATION_METHOD, HOLDER_OF_KEY));
			properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/SymmetricKey"));
		}
			
	}
	
	public SAMLSymmetricHOKProtectionToken(String localName, boolean isGenerator, short type) {
		this(localName, isGenerator);
		this.setTokenType(type);
		
	}

}
