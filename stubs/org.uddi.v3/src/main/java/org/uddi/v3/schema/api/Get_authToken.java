/* Stand-in for the UDDI v3 API type of that name: a request for an authentication token. */
package org.uddi.v3.schema.api;

public class Get_authToken {
	private String userID;
	private String cred;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCred() {
		return cred;
	}

	public void setCred(String cred) {
		this.cred = cred;
	}
}
