/* Stand-in for the UDDI v3 API type of that name: the tModels found, or null when none is. */
package org.uddi.v3.schema.api;

public class TModelInfos {
	private TModelInfo[] tModelInfo;

	public TModelInfo[] getTModelInfo() {
		return tModelInfo;
	}

	public TModelInfo getTModelInfo(int i) {
		return tModelInfo[i];
	}

	public void setTModelInfo(TModelInfo[] tModelInfo) {
		this.tModelInfo = tModelInfo;
	}
}
