package com.ibm.ast.ws.policyset.ui.common;

/**
 * A key store of a token's callback handler or trust anchor: its password, path and type.
 */
public class KeyStore {
	private String password;
	private String path;
	private String type;

	public KeyStore() {
		// Fields start empty rather than null, so a new key store is invalid until all three are
		// given.
		this("", "", "");
	}

	public KeyStore(String password, String path, String type) {
		this.password = password;
		this.path = path;
		this.type = type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The password, path and type are all given.
	 */
	public boolean isValid() {
		return isGiven(password) && isGiven(path) && isGiven(type);
	}

	/**
	 * Null and the empty string both count as not given; whitespace counts as given.
	 */
	protected static boolean isGiven(String value) {
		return value != null && value.length() > 0;
	}
}
