/*
 * Each setting is read and written through its getter and setter, with no check linking them. A
 * new object has no derived keys, explicit keys, and empty labels and lengths.
 * DefaultSymmetricDerivedKeyObject replaces these defaults for a symmetric binding.
 */
package com.ibm.ast.ws.policyset.ui.common;

/**
 * Whether keys are derived from a token's key, explicitly or implicitly, with the labels and lengths of the
 * derivation.
 */
public class DerivedKeyInfoObject {
	private boolean requireDerivedKeys;
	private boolean useExplicitKeys = true;
	private String serviceLabel = "";
	private String clientLabel = "";
	/**
	 * Lengths are kept as text and never parsed here, so a value that is not a number is stored as
	 * given. The symmetric defaults set both lengths to "16".
	 */
	private String keyLength = "";
	private String nonceLength = "";

	public boolean isRequireDerivedKeys() {
		return requireDerivedKeys;
	}

	public void setRequireDerivedKeys(boolean requireDerivedKeys) {
		this.requireDerivedKeys = requireDerivedKeys;
	}

	public boolean isUseExplicitKeys() {
		return useExplicitKeys;
	}

	public void setUseExplicitKeys(boolean useExplicitKeys) {
		this.useExplicitKeys = useExplicitKeys;
	}

	public String getServiceLabel() {
		return serviceLabel;
	}

	public void setServiceLabel(String serviceLabel) {
		this.serviceLabel = serviceLabel;
	}

	public String getClientLabel() {
		return clientLabel;
	}

	public void setClientLabel(String clientLabel) {
		this.clientLabel = clientLabel;
	}

	public String getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(String keyLength) {
		this.keyLength = keyLength;
	}

	public String getNonceLength() {
		return nonceLength;
	}

	public void setNonceLength(String nonceLength) {
		this.nonceLength = nonceLength;
	}
}
