/* Stand-in for the UDDI v3 API type of that name: the tModels a node saved. */
package org.uddi.v3.schema.api;

public class TModelDetail {
	private TModel[] tModel;

	public TModel[] getTModel() {
		return tModel;
	}

	public TModel getTModel(int i) {
		return tModel[i];
	}

	public void setTModel(TModel[] tModel) {
		this.tModel = tModel;
	}
}
