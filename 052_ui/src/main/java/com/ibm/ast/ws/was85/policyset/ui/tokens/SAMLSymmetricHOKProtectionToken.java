package com.ibm.ast.ws.was85.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

public class SAMLSymmetricHOKProtectionToken extends SAMLProtectionToken {

    /**
     * Constructs a SAML holder-of-key token using a symmetric key.
     */
    public SAMLSymmetricHOKProtectionToken(String localname, boolean tokenGenerator) {
	super(localname, tokenGenerator);

	// Holder-of-key properties are added only for accepted SAML local names and only on the
	// generator side. Consumers start with an empty list, which isValid accepts.
	if ((tokenName != null) && tokenGenerator) {
	    properties.add(new PropertyObject(SAMLProtectionToken.CONFIRMATION_METHOD, SAMLProtectionToken.HOLDER_OF_KEY));
	    properties.add(new PropertyObject(SAMLProtectionToken.KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/SymmetricKey"));
	}
    }

    /**
     * Constructs a SAML holder-of-key token using a symmetric key.
     * 
     * @param type
     */
    public SAMLSymmetricHOKProtectionToken(String localname, boolean tokenGenerator, short type) {
	// Delegation sets up the properties before the token type is applied.
	this(localname, tokenGenerator);
	setTokenType(type);
    }
}
