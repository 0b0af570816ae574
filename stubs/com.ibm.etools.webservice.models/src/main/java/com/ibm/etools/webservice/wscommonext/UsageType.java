package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: the usage of a required token, integrity or confidentiality.
public enum UsageType {
	REQUIRED_LITERAL("Required"), OPTIONAL_LITERAL("Optional");

	private final String literal;

	UsageType(String literal) {
		this.literal = literal;
	}

	public String getLiteral() {
		return literal;
	}
}
