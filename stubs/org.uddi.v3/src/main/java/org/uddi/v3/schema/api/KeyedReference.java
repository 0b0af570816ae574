/* Stand-in for the UDDI v3 API type of that name: a value in the taxonomy of a tModel. */
package org.uddi.v3.schema.api;

import java.net.URI;

public class KeyedReference {
	private URI tModelKey;
	private String keyName;
	private String keyValue;

	public URI getTModelKey() {
		return tModelKey;
	}

	public void setTModelKey(URI tModelKey) {
		this.tModelKey = tModelKey;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
