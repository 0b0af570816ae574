package com.ibm.ast.ws.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.callback.dialog.KerberosCallbackHandlerDialog;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

import org.eclipse.swt.widgets.Shell;

/**
 * Pojo model object of a Kerberos token (a custom token of the policy whose local name is a value type of the
 * Kerberos token profile), which protects with a shared key; the initiator's name and password and the
 * service's principal name are custom properties of its generator.
 */
public class KerberosProtectionToken extends CustomeAuthenticationToken {
	private static final String PROFILE = "http://docs.oasis-open.org/wss/oasis-wss-kerberos-token-profile-1.1#"; //$NON-NLS-1$
	private static final String[] TYPES = { "GSS_Kerberosv5_AP_REQ", "Kerberosv5_AP_REQ", "GSS_Kerberosv5_AP_REQ1510", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Kerberosv5_AP_REQ1510" }; //$NON-NLS-1$
	private static final String GENERATOR = "com.ibm.websphere.wssecurity.callbackhandler.KRBTokenGenerateCallbackHandler"; //$NON-NLS-1$

	public KerberosProtectionToken(String localName, boolean isGenerator) {
		// The constructor above sets the local name to "KerberosToken"; the next lines overwrite
		// it with the given one.
		super("KerberosToken"); //$NON-NLS-1$
		this.isGenerator = isGenerator;
		this.localName = localName;
		boolean known = false;
		// Known only on an exact, case-sensitive match of PROFILE plus one of TYPES, such as
		// PROFILE + "GSS_Kerberosv5_AP_REQ". A null local name is unknown.
		for (String type : TYPES)
			known |= (PROFILE + type).equals(localName);
		if (!known) {
			// An unknown type keeps the empty handler, login and choices and gets no properties.
			// Its null name marks it as not handled.
			tokenName = null;
			return;
		}
		callBackHandler = isGenerator ? GENERATOR : "com.ibm.websphere.wssecurity.callbackhandler.KRBTokenConsumeCallbackHandler"; //$NON-NLS-1$
		jaasLogin = isGenerator ? "system.wss.generate.KRB5BST" : "system.wss.consume.KRB5BST"; //$NON-NLS-1$ //$NON-NLS-2$
		// The defaults are the only choices offered.
		callbackHandlers = new String[] { callBackHandler };
		jaasConfigs = new String[] { jaasLogin };
		if (isGenerator) {
			// Only a generator has these properties, each starting empty.
			properties.add(new PropertyObject("com.ibm.wsspi.wssecurity.krbtoken.initiatorName", "")); //$NON-NLS-1$ //$NON-NLS-2$
			properties.add(new PropertyObject("com.ibm.wsspi.wssecurity.krbtoken.initiatorPassword", "")); //$NON-NLS-1$ //$NON-NLS-2$
			properties.add(new PropertyObject("com.ibm.wsspi.wssecurity.krbtoken.serviceSPN", "")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public PropertyObject getInitiatorName() {
		return properties.getProperty("com.ibm.wsspi.wssecurity.krbtoken.initiatorName"); //$NON-NLS-1$
	}

	public PropertyObject getInitiatorPassword() {
		return properties.getProperty("com.ibm.wsspi.wssecurity.krbtoken.initiatorPassword"); //$NON-NLS-1$
	}

	public PropertyObject getServiceSPN() {
		return properties.getProperty("com.ibm.wsspi.wssecurity.krbtoken.serviceSPN"); //$NON-NLS-1$
	}

	public boolean isSymmetric() {
		return true;
	}

	/**
	 * The generator's callback handler has the Kerberos settings dialog.
	 */
	public boolean getCallbackHandlerAdvancedDialog(Shell shell, String callbackHandler) {
		// Only the generator's handler has the dialog. Any other name typed in the combo gets
		// none.
		if (!GENERATOR.equals(callbackHandler))
			return false;
		if (shell != null) {
			KerberosCallbackHandlerDialog dialog = new KerberosCallbackHandlerDialog(shell);
			dialog.setProperties(properties);
			dialog.setBasicAuth(auth);
			// 0 is the OK return code of a JFace window. The basic authentication is taken only on
			// OK.
			if (dialog.open() == 0)
				auth = dialog.getBasicAuth();
		}
		return true;
	}
}
