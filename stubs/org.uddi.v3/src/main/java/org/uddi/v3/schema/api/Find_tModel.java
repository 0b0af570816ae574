/* Stand-in for the UDDI v3 API type of that name: finds tModels by name. */
package org.uddi.v3.schema.api;

public class Find_tModel {
	private String authInfo;
	private Name name;

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		this.name = name;
	}
}
