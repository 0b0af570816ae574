package com.ibm.ast.ws.policyset.ui.common;

/**
 * A proxy of outbound HTTP requests: its host, port and basic authentication.
 */
public class Proxy {
	private String host;
	/**
	 * The port is held as text and never checked as a number. Nothing here checks the
	 * authentication for null.
	 */
	private String port;
	private BasicAuthentication authentication;

	public Proxy(String host, String port, BasicAuthentication authentication) {
		this.host = host;
		this.port = port;
		this.authentication = authentication;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public BasicAuthentication getAuthentication() {
		return authentication;
	}
}
