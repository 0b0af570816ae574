package com.ibm.ast.ws.policyset.ui.tokens;

/**
 * Pojo model object of a custom token of the policy (WssCustomToken), whose value type's local name is the
 * token's name unless a subclass knows it better.
 */
public class CustomeAuthenticationToken extends ProtectionToken {
	public CustomeAuthenticationToken(String tokenName) {
		super(tokenName);
		// The local name defaults to the token's name.
		localName = tokenName;
	}
}
