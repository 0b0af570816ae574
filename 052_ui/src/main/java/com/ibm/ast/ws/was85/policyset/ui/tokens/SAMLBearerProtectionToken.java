/*
 * Builds SAML token generators that always pass true for tokenGenerator. When the superclass
 * accepted the local name (tokenName non-null), the constructor adds a confirmation method and the
 * Bearer key type to the property list.
 */
package com.ibm.ast.ws.was85.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

public class SAMLBearerProtectionToken extends SAMLProtectionToken {

    /**
     * Constructs a SAML bearer or sender-vouches token generator.
     * 
     * @param type
     */
    public SAMLBearerProtectionToken(String localname, String policyId, short type) {
	super(localname, true);

	if (tokenName != null) {
	    // A policy id containing "SenderVouches" records sender-vouches; any other id records
	    // bearer.
	    if (policyId.contains("SenderVouches")) {

		properties.add(new PropertyObject(SAMLProtectionToken.CONFIRMATION_METHOD, SAMLProtectionToken.SENDER_VOUCHES));
	    } else {
		properties.add(new PropertyObject(SAMLProtectionToken.CONFIRMATION_METHOD, SAMLProtectionToken.BEARER));
	    }
	    properties.add(new PropertyObject(SAMLProtectionToken.KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer"));
	}
	// The token type is set even when the local name was rejected and no properties were added.
	setTokenType(type);
    }

    /**
     * Constructs a SAML bearer token generator.
     */
    public SAMLBearerProtectionToken(String localname) {
	// This constructor never calls setTokenType, so tokenType keeps its default of 0, which equals
	// PROTECTION.
	super(localname, true);

	if (tokenName != null) {
	    properties.add(new PropertyObject(SAMLProtectionToken.CONFIRMATION_METHOD, SAMLProtectionToken.BEARER));
	    properties.add(new PropertyObject(SAMLProtectionToken.KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer"));
	}
    }
}
