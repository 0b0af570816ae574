package com.ibm.ast.ws.policyset.ui.common;

/**
 * The derived keys a symmetric binding starts with: required, implicit, with the usual labels and lengths.
 */
public class DefaultSymmetricDerivedKeyObject extends DerivedKeyInfoObject {
	public DefaultSymmetricDerivedKeyObject() {
		setRequireDerivedKeys(true);
		setUseExplicitKeys(false);
		setServiceLabel("WS-SecureConversation"); //$NON-NLS-1$
		setClientLabel("WS-SecureConversation"); //$NON-NLS-1$
		// Both lengths are held as text and passed on as they stand.
		setKeyLength("16"); //$NON-NLS-1$
		setNonceLength("16"); //$NON-NLS-1$
	}
}
