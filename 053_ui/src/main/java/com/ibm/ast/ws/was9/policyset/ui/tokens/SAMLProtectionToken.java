/*
 * Base class for SAML tokens: the constructor accepts only the SAML 2.0 and 1.1 profile names,
 * picks generate or consume login and handler names, and starts an empty property list that
 * subclasses fill. tokenType, set by subclasses through setTokenType, picks the dialog variant;
 * isValid and the advanced dialog both read the shared properties.
 */
package com.ibm.ast.ws.was9.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.tokens.CustomeAuthenticationToken;
import com.ibm.ast.ws.was9.policyset.ui.callback.dialog.SAMLCallbackHandlerDialog;

import org.eclipse.swt.widgets.Shell;

public abstract class SAMLProtectionToken extends CustomeAuthenticationToken {
	
	public static String CONFIRMATION_METHOD="confirmationMethod";
	public static String KEY_TYPE="keyType";
	
	public static String STS_URI="stsURI";
	public static String TRUST_CLIENT_POLICY="wstrustClientPolicy";
	public static String TRUST_CLIENT_BINDING="wstrustClientBinding";
	public static String SOAP_VERSION="wstrustClientSoapVersion";
	
	// valid values for confirmationMethod SAML property
	public static String BEARER = "Bearer";
	public static String HOLDER_OF_KEY = "Holder-of-key";
	public static String SENDER_VOUCHES = "sender-vouches";
	public static String[] getConfirmationMethods() {
		return new String[] { BEARER, HOLDER_OF_KEY, SENDER_VOUCHES };
	}
	
	/**
	 * Values for tokenType handed to SAMLCallbackHandlerDialog; a token never given a type keeps
	 * 0.
	 */
	public static short PROTECTION=0;
	public static short ENCRYPTION=1;
	public static short AUTHENTICATION=2;
	
	public static final String SAML_GENERATOR_CALLBACK_HANDLER = "com.ibm.websphere.wssecurity.callbackhandler.SAMLGenerateCallbackHandler";
	public static final String SAML_CONSUMER_CALLBACK_HANDLER = "com.ibm.websphere.wssecurity.callbackhandler.SAMLConsumerCallbackHandler";
		
	private short tokenType;
	
	
	
	public SAMLProtectionToken(String localName, boolean isGenerator) {
		// The superclass always gets "CustomToken"; the passed name is kept in localName only if
		// accepted below.
		super("CustomToken");
		
		if (!localName.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV2.0") && 
				!localName.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1")) {
			
			// Marks an unsupported name; subclasses test tokenName for null before adding
			// properties, which this branch does not create.
			tokenName = null;
		} else {
			this.localName = localName;
			
			if (isGenerator) {
				this.jaasLogin = "system.wss.generate.saml";			
				this.callBackHandler = SAML_GENERATOR_CALLBACK_HANDLER;
			} else {
				this.callBackHandler = SAML_CONSUMER_CALLBACK_HANDLER;
				this.jaasLogin = "system.wss.consume.saml";
			}		
			
			this.callbackHandlers = new String[] {callBackHandler};
			this.jaasConfigs = new String[] {jaasLogin};
			
			this.properties = new PropertyList();
		}
		
		
	}
	
	public boolean isSymmetric() {
		return true;
	}
	
	public String getDefaultEncryptionKeyInfoType() {
		return "STRREF";
	}
	
	@Override
	public boolean isValid() {
		
		// valid when there are no properties or a key type is set
		if (properties.getProperties().size() == 0 ||
				properties.getProperty(KEY_TYPE).getValue().length() !=0) {
			return true;
		}
		
		return false;
		
	}
	
	@Override
	public boolean getCallbackHandlerAdvancedDialog(Shell shell, String activeCallbackHandlerName) {
		if (SAML_CONSUMER_CALLBACK_HANDLER.equals(callBackHandler)) {
			
			// no-op callback handler for consuming SAML tokens
			return false;
		} else {
			
			
			if (shell!=null) {
				SAMLCallbackHandlerDialog dlg = new SAMLCallbackHandlerDialog(shell, this.tokenType);
				dlg.setProperties(this.properties);
				int result = dlg.open();
				// 0 is the OK return code of the dialog
				if (result == 0) {
					// Replaces the list with whatever the dialog returns only on OK, so a cancel
					// keeps the earlier properties.
					properties = dlg.getProperties();					
				}
			}			
			// Returns true whether the dialog was confirmed, cancelled or not shown because shell
			// is null.
			return true;
		}
	}
	
	
	public void setTokenType(short tokenType) {
		this.tokenType = tokenType;
	}

}
