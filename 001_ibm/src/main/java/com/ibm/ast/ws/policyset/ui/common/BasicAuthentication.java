package com.ibm.ast.ws.policyset.ui.common;

/**
 * A user id and password, with the custom properties of the callback handler that uses them.
 */
public class BasicAuthentication {
	private String userid;
	private String password;
	private PropertyList properties = new PropertyList();

	public BasicAuthentication(String userid, String password) {
		this.userid = userid;
		this.password = password;
	}

	public String getUserid() {
		return userid;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Gives the same value as getUserid.
	 */
	public String getUserName() {
		return userid;
	}

	/**
	 * Both the user id and the password are given.
	 */
	public boolean isValid() {
		return userid != null && userid.length() > 0 && password != null && password.length() > 0;
	}

	public PropertyList getProperties() {
		return properties;
	}

	public void addProperty(PropertyObject property) {
		properties.add(property);
	}

	/**
	 * Whether the user name token generator adds a time stamp: the custom property of its callback handler
	 * ("false" until set).
	 */
	public PropertyObject getGeneratorTimestamp() {
		return flag("com.ibm.wsspi.wssecurity.token.username.addTimestamp"); //$NON-NLS-1$
	}

	/**
	 * Whether the user name token generator adds a nonce: the custom property of its callback handler ("false"
	 * until set).
	 */
	public PropertyObject getGeneratorNonce() {
		return flag("com.ibm.wsspi.wssecurity.token.username.addNonce"); //$NON-NLS-1$
	}

	/**
	 * Finds the property or adds it with "false". The returned object is therefore always in the
	 * list, and setting its value changes the handler's properties. A second call returns the same
	 * object.
	 */
	private PropertyObject flag(String name) {
		PropertyObject property = properties.findProperty(name);
		if (property == null) {
			property = new PropertyObject(name, "false"); //$NON-NLS-1$
			properties.add(property);
		}
		return property;
	}
}
