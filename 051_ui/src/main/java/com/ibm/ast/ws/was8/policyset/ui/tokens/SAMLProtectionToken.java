/*
 * Base for SAML tokens built on a custom authentication token. The constructor accepts only the
 * SAML 2.0 and 1.1 token-profile names; for those it sets the local name, the generator or
 * consumer JAAS login and callback handler, and an empty property list for subclasses to fill. Any
 * other name sets tokenName to null, which subclasses test before adding properties.
 */
package com.ibm.ast.ws.was8.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.tokens.CustomeAuthenticationToken;
import com.ibm.ast.ws.was7.policyset.ui.callback.dialog.SAMLCallbackHandlerDialog;

import org.eclipse.swt.widgets.Shell;

public abstract class SAMLProtectionToken extends CustomeAuthenticationToken {

    public static String CONFIRMATION_METHOD = "confirmationMethod";
    public static String KEY_TYPE = "keyType";
    public static String STS_URI = "stsURI";
    public static String TRUST_CLIENT_POLICY = "wstrustClientPolicy";
    public static String TRUST_CLIENT_BINDING = "wstrustClientBinding";
    public static String SOAP_VERSION = "wstrustClientSoapVersion";
    public static String BEARER = "Bearer";
    public static String HOLDER_OF_KEY = "Holder-of-key";
    public static String SENDER_VOUCHES = "sender-vouches";

    public static final String SAML_GENERATOR_CALLBACK_HANDLER = "com.ibm.websphere.wssecurity.callbackhandler.SAMLGenerateCallbackHandler";
    public static final String SAML_CONSUMER_CALLBACK_HANDLER = "com.ibm.websphere.wssecurity.callbackhandler.SAMLConsumerCallbackHandler";

    /**
     * A new array is built on each call, so changes by a caller do not affect later calls.
     */
    public static String[] getConfirmationMethods() {
        return new String[] {BEARER, HOLDER_OF_KEY, SENDER_VOUCHES};
    }

    public SAMLProtectionToken(String tokenName, boolean tokenGenerator) {
        super("CustomToken");

        // tokenName must not be null, since equals is called on it directly.
        if (tokenName.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV2.0") || tokenName.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1")) {

            localName = tokenName;
            if (tokenGenerator) {
                jaasLogin = "system.wss.generate.saml";
                callBackHandler = SAML_GENERATOR_CALLBACK_HANDLER;
            } else {
                callBackHandler = SAML_CONSUMER_CALLBACK_HANDLER;
                jaasLogin = "system.wss.consume.saml";
            }

            callbackHandlers = new String[] {callBackHandler};
            jaasConfigs = new String[] {jaasLogin};
            properties = new PropertyList();
        }

        else
            this.tokenName = null;
    }

    public boolean isSymmetric() {
        return true;
    }
    
    public String getDefaultEncryptionKeyInfoType(){
        return "STRREF";
    }
    
    @Override
    public boolean isValid() {
    	// An empty property list counts as valid. Once any property exists, a key type whose value
    	// is empty makes the token invalid. The key types preset by the subclasses are non-empty,
    	// so they pass.
    	if ((properties.getProperties().size() != 0) && (properties.getProperty(SAMLProtectionToken.KEY_TYPE).getValue().length() == 0))
    		return false;
    	return true;
    }

    public boolean getCallbackHandlerAdvancedDialog(Shell shell, String callbackHandler) {

        // The consumer side offers no advanced dialog and returns false. The check uses the
        // callBackHandler field, not the callbackHandler argument.
        if (SAML_CONSUMER_CALLBACK_HANDLER.equals(callBackHandler)) {
            return false;
        }

        if (shell != null) {

            SAMLCallbackHandlerDialog pd = new SAMLCallbackHandlerDialog(shell);
            pd.setProperties(properties);
            int choice = pd.open();

            // Only on return code 0 does the dialog's property list replace the token's own.
            if (choice == 0) {
                properties = pd.getProperties();

            }

        }
        return true;
    }

}
