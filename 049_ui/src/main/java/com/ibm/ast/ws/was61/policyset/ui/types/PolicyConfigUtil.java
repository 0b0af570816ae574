package com.ibm.ast.ws.was61.policyset.ui.types;

import javax.xml.namespace.QName;

/**
 * The names of the WS-SecurityPolicy assertions that the security binding is made from.
 */
public class PolicyConfigUtil {
	/**
	 * Every name is in the 200512 WS-SecurityPolicy namespace. A QName with the same local name in
	 * any other namespace does not equal these.
	 */
	protected static final String secPolicyNS = "http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200512"; //$NON-NLS-1$

	protected static QName signedPartsQName = new QName(secPolicyNS, "SignedParts"); //$NON-NLS-1$
	protected static QName signedElementsQName = new QName(secPolicyNS, "SignedElements"); //$NON-NLS-1$
	protected static QName encryptedPartsQName = new QName(secPolicyNS, "EncryptedParts"); //$NON-NLS-1$
	protected static QName encryptedElementsQName = new QName(secPolicyNS, "EncryptedElements"); //$NON-NLS-1$
	protected static QName asymmetricBindingQName = new QName(secPolicyNS, "AsymmetricBinding"); //$NON-NLS-1$
	protected static QName symmetricBindingQName = new QName(secPolicyNS, "SymmetricBinding"); //$NON-NLS-1$
	protected static QName supportingTokenQName = new QName(secPolicyNS, "SupportingTokens"); //$NON-NLS-1$
}
