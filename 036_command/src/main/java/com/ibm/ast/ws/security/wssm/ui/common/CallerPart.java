package com.ibm.ast.ws.security.wssm.ui.common;

/**
 * The caller of an authentication: the name, local name and URI of the token that identifies it.
 */
public class CallerPart {

	private String callerName;
	private String callerLocalName;
	private String callerURI;

	public CallerPart(String callerName, String callerLocalName, String callerURI) {
		// Set once here with no setters; null values are kept as given.
		this.callerName = callerName;
		this.callerLocalName = callerLocalName;
		this.callerURI = callerURI;
	}

	public String getCallerName() {
		return callerName;
	}

	public String getCallerLocalName() {
		return callerLocalName;
	}

	public String getCallerURI() {
		return callerURI;
	}
}
