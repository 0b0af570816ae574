/* Stand-in for the WTP interface of that name: saves registries and taxonomies and finds them again by URI. */
package org.eclipse.wst.ws.internal.registry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.ws.internal.model.v10.taxonomy.Taxonomy;
import org.eclipse.wst.ws.internal.model.v10.uddiregistry.UDDIRegistry;

public interface IRegistryManager {
	/** Saves the registry and gives the URI of its file; taxonomies in it are saved as references. */
	String saveRegistry(UDDIRegistry registry) throws CoreException;

	/** Saves the taxonomy and gives a reference to it. */
	Taxonomy saveTaxonomy(Taxonomy taxonomy) throws CoreException;

	/** The URI under which a registry of this id is saved. */
	String getRegistryURI(String id);

	void removeRegistry(String uri) throws CoreException;
}
