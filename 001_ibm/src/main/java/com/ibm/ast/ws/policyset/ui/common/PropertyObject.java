package com.ibm.ast.ws.policyset.ui.common;

/**
 * A named property of a token or callback handler, with its value.
 */
public class PropertyObject {
	private String name;
	private String value;

	public PropertyObject(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValue(boolean value) {
		this.value = String.valueOf(value);
	}

	public boolean getBooleanValue() {
		// True only for "true" in any case; null or any other text gives false.
		return Boolean.parseBoolean(value);
	}
}
