/* Stand-in for the WTP registry model factory of that name. */
package org.eclipse.wst.ws.internal.model.v10.registry;

public class RegistryFactory {
	public static final RegistryFactory eINSTANCE = new RegistryFactory();

	public Name createName() {
		return new Name();
	}
}
