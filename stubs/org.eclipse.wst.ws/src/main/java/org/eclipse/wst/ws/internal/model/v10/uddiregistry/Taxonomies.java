/* Stand-in for the WTP UDDI registry model type of that name: the taxonomies a registry supports. */
package org.eclipse.wst.ws.internal.model.v10.uddiregistry;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.ws.internal.model.v10.taxonomy.Taxonomy;

public class Taxonomies {
	private final EList<Taxonomy> taxonomy = new BasicEList<Taxonomy>();

	public EList<Taxonomy> getTaxonomy() {
		return taxonomy;
	}
}
