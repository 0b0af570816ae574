/* Stand-in for the WTP class of that name: makes UDDI registries and adds taxonomies to them. */
package org.eclipse.wst.ws.internal.registry;

import java.util.List;

import org.eclipse.wst.ws.internal.model.v10.taxonomy.Taxonomy;
import org.eclipse.wst.ws.internal.model.v10.uddiregistry.UDDIRegistry;
import org.eclipse.wst.ws.internal.model.v10.uddiregistry.UDDIRegistryFactory;

public class UDDIRegistryService {
	private static UDDIRegistryService instance;

	public static synchronized UDDIRegistryService instance() {
		if (instance == null)
			instance = new UDDIRegistryService();
		return instance;
	}

	public UDDIRegistry newUDDIRegistry() {
		return UDDIRegistryFactory.eINSTANCE.createUDDIRegistry();
	}

	/** Adds the taxonomy, or its reference, in place of a taxonomy of the same id that the registry holds. */
	public void addTaxonomy(UDDIRegistry registry, Taxonomy taxonomy) {
		if (registry.getTaxonomies() == null)
			registry.setTaxonomies(UDDIRegistryFactory.eINSTANCE.createTaxonomies());
		List<Taxonomy> list = registry.getTaxonomies().getTaxonomy();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() != null && list.get(i).getId().equals(taxonomy.getId())) {
				list.set(i, taxonomy);
				return;
			}
		}
		list.add(taxonomy);
	}
}
