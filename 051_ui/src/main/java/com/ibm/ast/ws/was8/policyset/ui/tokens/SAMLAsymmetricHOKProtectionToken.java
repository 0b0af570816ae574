/*
 * SAML holder-of-key token with an asymmetric proof key. For a recognised SAML token name on the
 * generator side, it presets the holder-of-key confirmation method and the asymmetric key type.
 */
package com.ibm.ast.ws.was8.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

public class SAMLAsymmetricHOKProtectionToken extends SAMLProtectionToken {

    public SAMLAsymmetricHOKProtectionToken(String tokenName, boolean tokenGenerator) {
        super(tokenName, tokenGenerator);
        if (this.tokenName != null && tokenGenerator) {
            properties.add(new PropertyObject(CONFIRMATION_METHOD, HOLDER_OF_KEY));
            properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/AsymmetricKey"));
        }
    }

    /** The holder of key proves it with an asymmetric key. */
    public boolean isSymmetric() {
        return false;
    }
}
