package com.ibm.ast.ws.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.callback.dialog.UsernameCallbackHandlerDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Pojo model object of an LTPA token (the LTPAToken assertion of the policy); the generator's callback
 * handler may take a user id and password from its basic authentication.
 */
public class LTPAAuthenticationToken extends AuthenticationToken {
	private static final String GENERATOR = "com.ibm.websphere.wssecurity.callbackhandler.LTPAGenerateCallbackHandler"; //$NON-NLS-1$

	public LTPAAuthenticationToken(String tokenName, boolean isGenerator) {
		super(tokenName);
		this.isGenerator = isGenerator;
		// The value type is the local name "LTPA" under the URI below.
		localName = "LTPA"; //$NON-NLS-1$
		callBackHandler = isGenerator ? GENERATOR : "com.ibm.websphere.wssecurity.callbackhandler.LTPAConsumeCallbackHandler"; //$NON-NLS-1$
		jaasLogin = isGenerator ? "system.wss.generate.ltpa" : "system.wss.consume.ltpa"; //$NON-NLS-1$ //$NON-NLS-2$
		callbackHandlers = new String[] { callBackHandler };
		jaasConfigs = new String[] { jaasLogin };
	}

	public String getTokenURI() {
		// The URI ends in a version, unlike the propagation token's.
		return "http://www.ibm.com/websphere/appserver/tokentype/5.0.2"; //$NON-NLS-1$
	}

	/**
	 * The generator's callback handler has the user name dialog.
	 */
	public boolean getCallbackHandlerAdvancedDialog(Shell shell, String callbackHandler) {
		// Only the generator's handler has the dialog. Any other name gets none.
		if (!GENERATOR.equals(callbackHandler))
			return false;
		if (shell != null) {
			UsernameCallbackHandlerDialog dialog = new UsernameCallbackHandlerDialog(shell, callbackHandler);
			dialog.setBasicAuthentication(auth);
			dialog.setPropertiesList(properties);
			// 0 is the OK return code of a JFace window. The basic authentication is taken only on
			// OK.
			if (dialog.open() == 0)
				auth = dialog.getBasicAuthentication();
		}
		return true;
	}
}
