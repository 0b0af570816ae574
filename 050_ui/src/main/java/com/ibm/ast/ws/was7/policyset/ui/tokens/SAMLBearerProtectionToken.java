package com.ibm.ast.ws.was7.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

/**
 * Pojo model object for SAML Protection Token Assertion. Used to
 * encapsulate infromation about the component parts of a SAML Protection
 * Token Assertion without the involvement of SWT components.
 */



public class SAMLBearerProtectionToken extends SAMLProtectionToken {	

	public SAMLBearerProtectionToken(String tokenType, String value, short protection) {
		// Always built as a generator.
		super(tokenType, true);
		
		 // Default SAML Confirmation method and key type
	    if (tokenName != null) {
	    	// A value containing "SenderVouches" selects sender-vouches, anything else selects
	    	// Bearer; the key type is Bearer either way.
	    	if (value.contains("SenderVouches"))
	           properties.add(new PropertyObject(CONFIRMATION_METHOD, SENDER_VOUCHES));
	    	else
	    	   properties.add(new PropertyObject(CONFIRMATION_METHOD, BEARER));
	       properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer"));
	    }
	  
	    setTokenType(protection);
	    	   	
	}
    
	
  /**
   * tokenType stays at its default 0, which is PROTECTION.
   */
  public SAMLBearerProtectionToken(String tokenType) {
	  super(tokenType, true);
	 
    if (tokenName != null) {
       properties.add(new PropertyObject(CONFIRMATION_METHOD, BEARER));
       properties.add(new PropertyObject(KEY_TYPE, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Bearer"));
  
    }

	}
}
