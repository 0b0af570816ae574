/* Stand-in for the UDDI v3 API type of that name: the categories of an entity. The stand-in node finds tModels by
 * name only, so the categories are not kept. */
package org.uddi.v3.schema.api;

public class CategoryBag {
	public void setKeyedReference(KeyedReference[] keyedReference) {
	}
}
