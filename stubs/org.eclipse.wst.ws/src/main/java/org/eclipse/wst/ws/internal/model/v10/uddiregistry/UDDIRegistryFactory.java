/* Stand-in for the WTP UDDI registry model factory of that name. */
package org.eclipse.wst.ws.internal.model.v10.uddiregistry;

public class UDDIRegistryFactory {
	public static final UDDIRegistryFactory eINSTANCE = new UDDIRegistryFactory();

	public UDDIRegistry createUDDIRegistry() {
		return new UDDIRegistry();
	}

	public Taxonomies createTaxonomies() {
		return new Taxonomies();
	}
}
