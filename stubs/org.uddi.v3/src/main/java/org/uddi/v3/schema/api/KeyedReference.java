/* Stand-in for the UDDI v3 API type of that name: a value in the taxonomy of a tModel. The stand-in node finds
 * tModels by name only, so the values are not kept. */
package org.uddi.v3.schema.api;

import java.net.URI;

public class KeyedReference {
	public void setTModelKey(URI tModelKey) {
	}

	public void setKeyName(String keyName) {
	}

	public void setKeyValue(String keyValue) {
	}
}
