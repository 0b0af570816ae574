package com.ibm.ast.ws.was7.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

/**
 * Pojo model object for SAML Protection Token Assertion. Used to
 * encapsulate infromation about the component parts of a SAML Protection
 * Token Assertion without the involvement of SWT components.
 */



public class SAMLAsymmetricHOKProtectionToken extends SAMLProtectionToken {
	 public SAMLAsymmetricHOKProtectionToken(String tokenType, boolean isGenerator){
    	 
		super(tokenType, isGenerator);
	
		// Default SAML Confirmation method and key type
	    if (tokenName != null && isGenerator) {
	        // Defaults are added only for a generator with a recognized SAML type; a consumer
	        // starts with an empty list.
	        properties.add(new PropertyObject(CONFIRMATION_METHOD, HOLDER_OF_KEY));
	        properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/AsymmetricKey"));
	    }
	}
	    
    public SAMLAsymmetricHOKProtectionToken(String tokenType, boolean isGenerator, short protection) {
        this(tokenType, isGenerator);
      					  
        // Set after the defaults. The two-argument constructor leaves tokenType at 0, which is
        // PROTECTION.
        setTokenType(protection);
    }         
    
    /** The holder of key proves it with an asymmetric key. */
    public boolean isSymmetric() {
        return false;
    }
    

	

}
