package com.ibm.ast.ws.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.callback.dialog.UsernameCallbackHandlerDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Pojo model object of a user name token (the UsernameToken assertion of the policy, WssUsernameToken10 and
 * the like); the generator's callback handler takes the user id and password from its basic authentication,
 * or prompts for them.
 */
public class UserNameAuthenticationToken extends AuthenticationToken {
	private static final String GENERATOR = "com.ibm.websphere.wssecurity.callbackhandler.UNTGenerateCallbackHandler"; //$NON-NLS-1$
	private static final String PROMPT = "com.ibm.websphere.wssecurity.callbackhandler.UNTGUIPromptCallbackHandler"; //$NON-NLS-1$

	public UserNameAuthenticationToken(String assertion, boolean isGenerator) {
		super("UsernameToken"); //$NON-NLS-1$
		this.isGenerator = isGenerator;
		localName = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#UsernameToken"; //$NON-NLS-1$
		if (isGenerator) {
			callBackHandler = GENERATOR;
			jaasLogin = "system.wss.generate.unt"; //$NON-NLS-1$
			// A generator offers the prompt handler as a second choice, but starts on GENERATOR; a
			// consumer has only the consume handler.
			callbackHandlers = new String[] { GENERATOR, PROMPT };
		} else {
			callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.UNTConsumeCallbackHandler"; //$NON-NLS-1$
			jaasLogin = "system.wss.consume.unt"; //$NON-NLS-1$
			callbackHandlers = new String[] { callBackHandler };
		}
		jaasConfigs = new String[] { jaasLogin };
	}

	/**
	 * The generator's callback handler needs the user id and password.
	 */
	public boolean isValid() {
		// Only GENERATOR needs stored credentials, so a token on PROMPT or the consumer handler is
		// valid with auth null.
		return !GENERATOR.equals(callBackHandler) || (auth != null && auth.isValid());
	}

	/**
	 * The generator's callback handler has the user name dialog (user id, password, nonce and time stamp).
	 */
	public boolean getCallbackHandlerAdvancedDialog(Shell shell, String callbackHandler) {
		// False tells the caller this handler has no advanced dialog.
		if (!GENERATOR.equals(callbackHandler))
			return false;
		// With a null shell no dialog opens, yet true is still returned because the handler has
		// one.
		if (shell != null) {
			UsernameCallbackHandlerDialog dialog = new UsernameCallbackHandlerDialog(shell, callbackHandler);
			dialog.setBasicAuthentication(auth);
			dialog.setPropertiesList(properties);
			// A return of 0 takes the dialog's values; any other return keeps the earlier auth
			// unchanged.
			if (dialog.open() == 0)
				auth = dialog.getBasicAuthentication();
		}
		return true;
	}
}
