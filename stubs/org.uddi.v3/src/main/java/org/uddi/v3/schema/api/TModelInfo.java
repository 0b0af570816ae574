/* Stand-in for the UDDI v3 API type of that name: the key and name of a tModel found. */
package org.uddi.v3.schema.api;

import java.net.URI;

public class TModelInfo {
	private URI tModelKey;
	private Name name;

	public URI getTModelKey() {
		return tModelKey;
	}

	public void setTModelKey(URI tModelKey) {
		this.tModelKey = tModelKey;
	}

	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		this.name = name;
	}
}
