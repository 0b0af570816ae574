/*
 * Models an LTPA authentication token for the policy set UI. The constructor picks the JAAS login
 * and the callback handler class according to whether the token generates or consumes. The local
 * name starts as "LTPAv2" and can be switched with setTokenLocalName, which changes the URI that
 * getTokenURI returns. The advanced dialog copies the basic authentication back only when the user
 * confirms with OK.
 */
package com.ibm.ast.ws.was85.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.callback.dialog.UsernameCallbackHandlerDialog;
import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class LTPAAuthenticationToken extends AuthenticationToken {

    public LTPAAuthenticationToken(String tokenName, boolean tokenGenerator) {
        super(tokenName);
        this.localName = "LTPAv2";

        if (tokenGenerator) {
            this.jaasLogin = "system.wss.generate.ltpa";
            this.callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.LTPAGenerateCallbackHandler";
        } else {
            this.jaasLogin = "system.wss.consume.ltpa";
            this.callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.LTPAConsumeCallbackHandler";
        }
        // The single-element arrays are built after the branch, so they always hold the handler
        // and login chosen for this direction.
        this.callbackHandlers = new String[] { this.callBackHandler };
        this.jaasConfigs = new String[] { this.jaasLogin };

        // Each token starts with its own empty property list, which the dialog later edits.
        properties = new PropertyList();
    }

    /**
     * Returns an array containing the supported LTPA token local names.
     */
    public static String[] getSupportedLTPATokens() {
        return new String[] { "LTPAv2", "LTPA" };
    }

    @Override
    public String getTokenURI() {
        // Only the exact name "LTPAv2" maps to the base URI. Any other name, such as "LTPA" after
        // setTokenLocalName("LTPA"), or null, gets the 5.0.2 URI.
        if ("LTPAv2".equals(this.localName)) {
            return "http://www.ibm.com/websphere/appserver/tokentype";
        }
        return "http://www.ibm.com/websphere/appserver/tokentype/5.0.2";
    }

    /**
     * Sets the LTPA token local name for a LTPA token.
     */
    public void setTokenLocalName(String tokenLocalName) {
        this.localName = tokenLocalName;
    }

    /**
     * Displays a callback handler dialog and reads users inputs.
     */
    @Override
    public boolean getCallbackHandlerAdvancedDialog(Shell shell, String ns) {
        // With a null shell no dialog is shown, and the method still reports true.
        if (shell != null) {
            UsernameCallbackHandlerDialog dialog = new UsernameCallbackHandlerDialog(shell, ns);
            dialog.setBasicAuthentication(this.auth);
            dialog.setPropertiesList(this.properties);

            int returnValue = dialog.open();

            if (returnValue == Dialog.OK) {
                this.auth = dialog.getBasicAuthentication();
                dialog.setPropertiesList(this.properties);
            }
        }
        // Returns true whether the dialog was confirmed or cancelled.
        return true;
    }

}
