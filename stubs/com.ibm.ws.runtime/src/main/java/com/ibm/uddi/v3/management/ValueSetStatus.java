/* Stand-in for the UDDI node management type of that name: whether the value set of a tModel is supported. */
package com.ibm.uddi.v3.management;

import java.io.Serializable;

public class ValueSetStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tModelKey;
	private boolean supported;

	public String getTModelKey() {
		return tModelKey;
	}

	public void setTModelKey(String tModelKey) {
		this.tModelKey = tModelKey;
	}

	public boolean isSupported() {
		return supported;
	}

	public void setSupported(boolean supported) {
		this.supported = supported;
	}
}
