/* Stand-in for the UDDI v3 API type of that name: deletes tModels by key. */
package org.uddi.v3.schema.api;

import java.net.URI;

public class Delete_tModel {
	private String authInfo;
	private URI[] tModelKey;

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public URI[] getTModelKey() {
		return tModelKey;
	}

	public void setTModelKey(URI[] tModelKey) {
		this.tModelKey = tModelKey;
	}

	public void setTModelKey(int i, URI key) {
		tModelKey[i] = key;
	}
}
