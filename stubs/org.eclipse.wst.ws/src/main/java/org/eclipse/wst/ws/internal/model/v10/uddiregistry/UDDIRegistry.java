/* Stand-in for the WTP UDDI registry model type of that name: a registry, its names, inquiry and publication URLs
 * and taxonomies. */
package org.eclipse.wst.ws.internal.model.v10.uddiregistry;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.ws.internal.model.v10.registry.Name;

/**
 * Unlike the real EMF type, these setters notify no adapters.
 */
public class UDDIRegistry {
	private String id;
	private String discoveryURL;
	private String publicationURL;
	private Taxonomies taxonomies;
	private final EList<Name> name = new BasicEList<Name>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public EList<Name> getName() {
		return name;
	}

	public String getDiscoveryURL() {
		return discoveryURL;
	}

	public void setDiscoveryURL(String discoveryURL) {
		this.discoveryURL = discoveryURL;
	}

	public String getPublicationURL() {
		return publicationURL;
	}

	public void setPublicationURL(String publicationURL) {
		this.publicationURL = publicationURL;
	}

	public Taxonomies getTaxonomies() {
		return taxonomies;
	}

	public void setTaxonomies(Taxonomies taxonomies) {
		this.taxonomies = taxonomies;
	}
}
