/* Stand-in for the UDDI v3 API type of that name: a tModel; the node gives its key when it is saved. */
package org.uddi.v3.schema.api;

import java.net.URI;

public class TModel {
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

	/** The node finds tModels by name only: the categories are not kept. */
	public void setCategoryBag(CategoryBag categoryBag) {
	}
}
