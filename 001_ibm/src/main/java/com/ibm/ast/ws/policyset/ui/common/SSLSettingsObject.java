package com.ibm.ast.ws.policyset.ui.common;

/**
 * The SSL configuration of a transport: the alias of the SSL settings and the properties file they are in.
 */
public class SSLSettingsObject {
	private String sslSettings;
	private String propertyFile;

	public SSLSettingsObject() {
		this("", "");
	}

	public SSLSettingsObject(String sslSettings, String propertyFile) {
		this.sslSettings = sslSettings;
		this.propertyFile = propertyFile;
	}

	public String getSslSettings() {
		return sslSettings;
	}

	public String getPropertyFile() {
		return propertyFile;
	}

	/**
	 * The SSL settings are named.
	 */
	public boolean isValid() {
		// Only the alias is required; an empty property file still counts as valid.
		return sslSettings != null && sslSettings.length() > 0;
	}
}
