/* Stand-in for the UDDI v3 API type of that name: the categories of an entity. */
package org.uddi.v3.schema.api;

public class CategoryBag {
	private KeyedReference[] keyedReference;

	public KeyedReference[] getKeyedReference() {
		return keyedReference;
	}

	public void setKeyedReference(KeyedReference[] keyedReference) {
		this.keyedReference = keyedReference;
	}
}
