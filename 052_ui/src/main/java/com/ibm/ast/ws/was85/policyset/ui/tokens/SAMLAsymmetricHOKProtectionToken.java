package com.ibm.ast.ws.was85.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

public class SAMLAsymmetricHOKProtectionToken extends SAMLProtectionToken {

    /**
     * Constructs a SAML holder-of-key token using an asymmetric key.
     */
    public SAMLAsymmetricHOKProtectionToken(String localname, boolean tokenGenerator) {
	super(localname, tokenGenerator);

	// A null tokenName means the superclass rejected the local name and never created the property
	// list. Properties are therefore added only for accepted SAML token types, and only for
	// generators.
	if ((tokenName != null) && tokenGenerator) {
	    properties.add(new PropertyObject(SAMLProtectionToken.CONFIRMATION_METHOD, SAMLProtectionToken.HOLDER_OF_KEY));
	    properties.add(new PropertyObject(SAMLProtectionToken.KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/AsymmetricKey"));
	}
    }

    /**
     * Constructs a SAML holder-of-key token using an asymmetric key.
     * 
     * @param type
     */
    public SAMLAsymmetricHOKProtectionToken(String localname, boolean tokenGenerator, short type) {
	// Delegation sets up the properties first, and the token type is applied afterwards.
	this(localname, tokenGenerator);
	setTokenType(type);
    }

    /** The holder of key proves it with an asymmetric key. */
    public boolean isSymmetric() {
	return false;
    }
}
