package com.ibm.ast.ws.security.wssm.ui.common;

/**
 * The security manager settings of an authentication: whether the token is checked with a trust service, its URL,
 * and the issuer the tokens are asked of.
 */
public class WSSMPart {

	private boolean trustServiceCall;
	private String trustServiceURL;
	private String issuer;

	/**
	 * The values are fixed at construction and there are no setters, so a different setting needs
	 * a new part.
	 */
	public WSSMPart(boolean trustServiceCall, String trustServiceURL, String issuer) {
		this.trustServiceCall = trustServiceCall;
		this.trustServiceURL = trustServiceURL;
		this.issuer = issuer;
	}

	public boolean isTrustServiceCall() {
		return trustServiceCall;
	}

	public String getTrustServiceURL() {
		return trustServiceURL;
	}

	public String getIssuer() {
		return issuer;
	}
}
