/* Stand-in for the UDDI v3 API type of that name: a name of an entity. */
package org.uddi.v3.schema.api;

public class Name {
	private String value;

	public String get_value() {
		return value;
	}

	public void set_value(String value) {
		this.value = value;
	}
}
