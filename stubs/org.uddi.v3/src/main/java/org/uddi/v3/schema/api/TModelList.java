/* Stand-in for the UDDI v3 API type of that name: the answer to find_tModel. */
package org.uddi.v3.schema.api;

public class TModelList {
	private TModelInfos tModelInfos;

	public TModelInfos getTModelInfos() {
		return tModelInfos;
	}

	public void setTModelInfos(TModelInfos tModelInfos) {
		this.tModelInfos = tModelInfos;
	}
}
