/*
 * SAML bearer token, always built on the generator side; for a recognised token name it presets
 * the bearer confirmation method and the bearer key type.
 */
package com.ibm.ast.ws.was8.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

public class SAMLBearerProtectionToken extends SAMLProtectionToken {

    public SAMLBearerProtectionToken(String tokenName) {
        super(tokenName, true);
        if (this.tokenName != null) {
            properties.add(new PropertyObject(CONFIRMATION_METHOD, BEARER));
            properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer"));
        }
    }

}
