/* Stand-in for the UDDI v3 API type of that name: a request for an authentication token. The stand-in node gives a
 * token to any user, so the user and credentials are not kept. */
package org.uddi.v3.schema.api;

public class Get_authToken {
	public void setUserID(String userID) {
	}

	public void setCred(String cred) {
	}
}
