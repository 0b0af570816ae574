/*
 * LTPA authentication token. The constructor picks the generator or consumer JAAS login and
 * callback handler. The local name starts as LTPAv2, can be reset via setTokenLocalName, and
 * selects the token type URI. The advanced dialog edits basic-authentication settings in a
 * username callback handler dialog.
 */
package com.ibm.ast.ws.was8.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.callback.dialog.UsernameCallbackHandlerDialog;
import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;

import org.eclipse.swt.widgets.Shell;

public class LTPAAuthenticationToken extends AuthenticationToken {

    public LTPAAuthenticationToken(String namelocalPart, boolean tokenGenerator) {
        super(namelocalPart);
        localName = "LTPAv2";
        if (tokenGenerator) {
            jaasLogin = "system.wss.generate.ltpa";
            callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.LTPAGenerateCallbackHandler";
        } else {
            jaasLogin = "system.wss.consume.ltpa";
            callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.LTPAConsumeCallbackHandler";
        }

        // These single-element arrays copy the handler and login chosen above, so they must be
        // built after that branch.
        callbackHandlers = new String[] {callBackHandler};
        jaasConfigs = new String[] {jaasLogin};
        
        properties = new PropertyList();

    }

    public static String[] getSupportedLTPATokens() {
        return new String[] {"LTPAv2", "LTPA"};
    }

    public String getTokenURI() {
        // Any local name other than exactly LTPAv2, including LTPA, maps to the second URI.
        if ("LTPAv2".equals(localName))
            return "http://www.ibm.com/websphere/appserver/tokentype";

        return "http://www.ibm.com/websphere/appserver/tokentype/5.0.2";
    }

    public void setTokenLocalName(String localName) {
        this.localName = localName;

    }

    public boolean getCallbackHandlerAdvancedDialog(Shell shell, String callbackHandler) {

        if (shell != null) {

            UsernameCallbackHandlerDialog pd = new UsernameCallbackHandlerDialog(shell, callbackHandler);
            pd.setBasicAuthentication(auth);
            pd.setPropertiesList(properties);
            int choice = pd.open();

            // Return code 0 is taken as confirmation; any other result leaves the stored
            // authentication unchanged.
            if (choice == 0) {
                auth = pd.getBasicAuthentication();
                pd.setPropertiesList(properties);
            }

        }
        // Returns true whether or not a dialog was shown, including when shell is null.
        return true;
    }

}
