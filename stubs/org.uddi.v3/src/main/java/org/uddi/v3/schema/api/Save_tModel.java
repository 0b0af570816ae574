/* Stand-in for the UDDI v3 API type of that name: publishes tModels. */
package org.uddi.v3.schema.api;

public class Save_tModel {
	private String authInfo;
	private TModel[] tModel;

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public TModel[] getTModel() {
		return tModel;
	}

	public void setTModel(TModel[] tModel) {
		this.tModel = tModel;
	}
}
