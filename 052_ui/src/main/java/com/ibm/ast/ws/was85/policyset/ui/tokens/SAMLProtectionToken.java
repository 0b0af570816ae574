package com.ibm.ast.ws.was85.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.tokens.CustomeAuthenticationToken;
import com.ibm.ast.ws.was7.policyset.ui.callback.dialog.SAMLCallbackHandlerDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class for SAML tokens. It accepts only the SAML 1.1 and 2.0 token profile names and marks
 * any other name as rejected by clearing tokenName.
 */
public abstract class SAMLProtectionToken extends CustomeAuthenticationToken {

    // Property definitions
    public static String CONFIRMATION_METHOD = "confirmationMethod";
    public static String KEY_TYPE = "keyType";
    public static String STS_URI = "stsURI";

    public static String TRUST_CLIENT_POLICY = "wstrustClientPolicy";
    public static String TRUST_CLIENT_BINDING = "wstrustClientBinding";
    public static String SOAP_VERSION = "wstrustClientSoapVersion";

    // Confirmation method
    public static String BEARER = "Bearer";
    public static String HOLDER_OF_KEY = "Holder-of-key";
    public static String SENDER_VOUCHES = "sender-vouches";

    public static String[] getConfirmationMethods() {
	return new String[] { BEARER, HOLDER_OF_KEY, SENDER_VOUCHES };
    }

    // Generic SAML callback handlers
    public static final String SAML_GENERATOR_CALLBACK_HANDLER = "com.ibm.websphere.wssecurity.callbackhandler.SAMLGenerateCallbackHandler";
    public static final String SAML_CONSUMER_CALLBACK_HANDLER = "com.ibm.websphere.wssecurity.callbackhandler.SAMLConsumerCallbackHandler";

    /**
     * Token type codes passed to the SAML callback handler dialog. An unset tokenType field is 0,
     * the same as PROTECTION.
     */
    public static short PROTECTION = 0;
    public static short ENCRYPTION = 1;
    public static short AUTHENTICATION = 2;

    private short tokenType;

    public SAMLProtectionToken(String tokenType, boolean tokenGenerator) {
	// The name is fixed as "CustomToken", and the SAML variant is carried in localName instead.
	super("CustomToken");

	// This is an exact string match, and a null tokenType throws. Any other version or spelling
	// leaves jaasLogin, the handlers and properties unset.
	if (tokenType.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV2.0") || tokenType.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1")) {
	    this.localName = tokenType;
	    if (tokenGenerator) {
		this.jaasLogin = "system.wss.generate.saml";
		this.callBackHandler = SAML_GENERATOR_CALLBACK_HANDLER;
	    } else {

		this.callBackHandler = SAML_CONSUMER_CALLBACK_HANDLER;
		this.jaasLogin = "system.wss.consume.saml";
	    }
	    this.callbackHandlers = new String[] { this.callBackHandler };
	    this.jaasConfigs = new String[] { this.jaasLogin };
	    this.properties = new PropertyList();
	} else {
	    // Subclasses test tokenName for null so they skip adding properties, because properties
	    // was never created on this path.
	    this.tokenName = null;
	}
    }

    /**
     * SAML tokens are symmetric unless the subclass says otherwise (the asymmetric holder-of-key
     * token).
     */
    public boolean isSymmetric() {
	return true;
    }

    public String getDefaultEncryptionKeyInfoType() {
	return "STRREF";
    }

    /**
     * This method is used to validate the values in the token or return true.
     * 
     */
    @Override
    public boolean isValid() {

	// An empty property list counts as valid, which is the case for consumers. Otherwise validity
	// rests on the keyType property having a non-empty value.
	return ((this.properties.getProperties().size() == 0) || (this.properties.getProperty(KEY_TYPE).getValue().length() != 0));
    }

    /**
     * Displays a callback handler dialog and reads user inputs.
     * 
     * Parameter "ns" exists only to satisfy inheritance requirements from its parent class. This method ignores this
     * parameter and does not use it.
     */
    @Override
    public boolean getCallbackHandlerAdvancedDialog(Shell shell, String ns) {
	// Consumers are recognised by their handler class name, so this check relies on the
	// constructor having set it.
	if (SAML_CONSUMER_CALLBACK_HANDLER.equals(this.callBackHandler)) {
	    // consumers never display a dialog
	    return false;
	}
	// Without a shell, generators report success and nothing changes.
	if (shell == null)
	    return true;
	SAMLCallbackHandlerDialog dialog = new SAMLCallbackHandlerDialog(shell, this.tokenType);
	dialog.setProperties(this.properties);
	int returnValue = dialog.open();
	if (returnValue == Window.OK) {
	    // The dialog's property list replaces this one only on OK. Cancelling keeps the old list.
	    this.properties = dialog.getProperties();
	}

	return true;
    }

    /**
     * @param tokenType
     *            The tokenType to set.
     */
    public void setTokenType(short tokenType) {
	this.tokenType = tokenType;
    }
}
