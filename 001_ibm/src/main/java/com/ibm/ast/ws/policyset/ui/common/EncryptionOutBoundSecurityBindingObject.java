package com.ibm.ast.ws.policyset.ui.common;

/**
 * The binding of the encryption of outbound messages, which comes second by default, with whether MTOM
 * optimizes the encrypted parts and whether encrypted headers are used.
 */
public class EncryptionOutBoundSecurityBindingObject extends SecurityBindingObject {
	private PropertyObject enableMTOM = new PropertyObject("com.ibm.wsspi.wssecurity.encryption.enableMTOM", "false"); //$NON-NLS-1$ //$NON-NLS-2$
	private PropertyObject encryptedHeader = new PropertyObject("com.ibm.wsspi.wssecurity.encryption.encryptedHeader", "false"); //$NON-NLS-1$ //$NON-NLS-2$

	public EncryptionOutBoundSecurityBindingObject() {
		// Order "2" puts the encryption after a binding that keeps the default "1".
		setOrder("2"); //$NON-NLS-1$
	}

	public PropertyObject getEnableMTOM() {
		return enableMTOM;
	}

	public PropertyObject getEncryptedHeader() {
		return encryptedHeader;
	}

	/**
	 * Adds the two encryption properties, so addProperty sets them here instead of giving them to
	 * the token. For example, 4 inherited properties become 6.
	 */
	protected PropertyObject[] getOwnProperties() {
		PropertyObject[] own = super.getOwnProperties();
		PropertyObject[] all = new PropertyObject[own.length + 2];
		System.arraycopy(own, 0, all, 0, own.length);
		all[own.length] = enableMTOM;
		all[own.length + 1] = encryptedHeader;
		return all;
	}
}
