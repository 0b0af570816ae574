package com.ibm.ast.ws.policyset.ui.common;

/**
 * A user id and password.
 */
public class BasicAuthentication {
	private String userid;
	private String password;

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
}
