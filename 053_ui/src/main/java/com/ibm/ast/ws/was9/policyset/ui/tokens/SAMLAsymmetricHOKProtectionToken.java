/*
 * Builds a SAML holder-of-key token whose key is asymmetric: generator instances get confirmation
 * method and key type properties, and isSymmetric reports false.
 */
package com.ibm.ast.ws.was9.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

public class SAMLAsymmetricHOKProtectionToken extends SAMLProtectionToken {
	
	public SAMLAsymmetricHOKProtectionToken(String localName, boolean isGenerator) {
		super(localName, isGenerator);
		
		// tokenName is null when SAMLProtectionToken rejected the local name; consumers get no
		// default properties either.
		if (null != this.tokenName && isGenerator) {
			properties.add(new PropertyObject(CONFIRMATION_METHOD, HOLDER_OF_KEY));
			properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/AsymmetricKey"));			
		}
		
	}
	
	public SAMLAsymmetricHOKProtectionToken(String localName, boolean isGenerator, short type) {
		this(localName, isGenerator);
		this.setTokenType(type);
		
	}
	
	/** The holder of key proves it with an asymmetric key. */
	public boolean isSymmetric() {
		return false;
	}

}
