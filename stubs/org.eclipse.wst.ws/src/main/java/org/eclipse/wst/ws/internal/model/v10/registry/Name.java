/* Stand-in for the WTP registry model type of that name: a name of a registry. */
package org.eclipse.wst.ws.internal.model.v10.registry;

public class Name {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
