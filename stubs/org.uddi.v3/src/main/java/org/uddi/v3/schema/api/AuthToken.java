/* Stand-in for the UDDI v3 API type of that name: an authentication token. */
package org.uddi.v3.schema.api;

public class AuthToken {
	private String authInfo;

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}
}
