package com.ibm.ast.ws.was7.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.tokens.CustomeAuthenticationToken;
import com.ibm.ast.ws.was7.policyset.ui.callback.dialog.SAMLCallbackHandlerDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Pojo model object for SAML Protection Token Assertion. Used to
 * encapsulate infromation about the component parts of a SAML Protection
 * Token Assertion without the involvement of SWT components.
 */



public abstract class SAMLProtectionToken extends CustomeAuthenticationToken{

	/** Property name for the Confirmation Method */
	public static String CONFIRMATION_METHOD = "confirmationMethod";
	/** Property name for the Key Type */
	public static String KEY_TYPE = "keyType";
	public static String STS_URI = "stsURI";
	public static String TRUST_CLIENT_POLICY = "wstrustClientPolicy";
	public static String TRUST_CLIENT_BINDING = "wstrustClientBinding";
	public static String SOAP_VERSION = "wstrustClientSoapVersion";
    /**
     * These three strings are the allowed values for the CONFIRMATION_METHOD property.
     */
    public static String BEARER = "Bearer";  //enum 
    public static String HOLDER_OF_KEY = "Holder-of-key"; //enum
    public static String SENDER_VOUCHES = "sender-vouches";  //enum
    
	public static String[] getConfirmationMethods(){
		return new String[] {BEARER, HOLDER_OF_KEY, SENDER_VOUCHES};
	}

	public static final String SAML_GENERATOR_CALLBACK_HANDLER="com.ibm.websphere.wssecurity.callbackhandler.SAMLGenerateCallbackHandler";
	public static final String SAML_CONSUMER_CALLBACK_HANDLER="com.ibm.websphere.wssecurity.callbackhandler.SAMLConsumerCallbackHandler";
	
	/** Enumeration for Protection Type of Token */
	public static short PROTECTION = 0;
	/** Enumeration for Encryption Type of Token */
	public static short ENCRYPTION = 1;
	/** Enumeration for Authentication Type of Token */
	public static short AUTHENTICATION = 2;

	/** Model Token Type */
	private short tokenType;
	
	
	
	public SAMLProtectionToken(String tokenType, boolean isGenerator) {

		// The base is always given "CustomToken"; the real SAML type URI goes into localName.
		super("CustomToken");
		
		
		// tokenType must not be null. Only the exact SAML 1.1 and 2.0 URIs are accepted. Any other
		// value sets tokenName to null and leaves handlers, JAAS configs and properties unset.
		// Subclasses check tokenName before adding defaults.
		if (!tokenType.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV2.0") &&
		    !tokenType.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1"))
			tokenName = null;
		else{
		   localName = tokenType;
		

		if (isGenerator) {
		   jaasLogin = "system.wss.generate.saml";
		   callBackHandler = SAML_GENERATOR_CALLBACK_HANDLER;  
		}
		else {
		   callBackHandler = SAML_CONSUMER_CALLBACK_HANDLER;
		   jaasLogin = "system.wss.consume.saml";
		} 
		
		callbackHandlers = new String[] {callBackHandler};
		
		jaasConfigs = new String[] {jaasLogin};
		
		properties = new PropertyList();
	}
	}

	/**
	 * Returns true; SAML protection tokens are treated as symmetric, except the asymmetric
	 * holder-of-key token, which overrides this
	 */
	
	public boolean isSymmetric(){
		return true;
	}
	

	public String getDefaultEncryptionKeyInfoType() {
			
		 return "STRREF";
	}

	
    /**
     * Valid when there are no properties, as for a consumer, or when the key type value is not
     * empty.
     */
    public boolean isValid(){
    	return (properties.getProperties().size() == 0) || 
			(properties.getProperty(KEY_TYPE).getValue().length() != 0);   
    }
    
    @Override
    public boolean getCallbackHandlerAdvancedDialog(Shell shell, String callback) {
    	
		if(SAML_CONSUMER_CALLBACK_HANDLER.equals(callBackHandler)){
			// callbackhandler is consumer, advanced button should be disabled.
			return false;
		}
		
		
    	if (shell != null) {
    		// The dialog receives the short type set through setTokenType, not a URI.
    		SAMLCallbackHandlerDialog dlg = new SAMLCallbackHandlerDialog(shell,tokenType);
    		dlg.setProperties(properties);
    		
    		int result = dlg.open();
    		// Properties are replaced by the dialog's list only on result 0.
    		if (result == 0) {
    			properties = dlg.getProperties();
    			
    		}
    	}
    	// True for a generator even when shell is null.
    	return true;
    } 
    
    
    public void setTokenType(short protection) {
        this.tokenType = protection;
    }
	
}
