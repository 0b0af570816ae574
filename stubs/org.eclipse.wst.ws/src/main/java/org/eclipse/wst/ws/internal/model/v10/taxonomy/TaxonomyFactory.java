/* Stand-in for the WTP taxonomy model factory of that name. */
package org.eclipse.wst.ws.internal.model.v10.taxonomy;

public class TaxonomyFactory {
	public static final TaxonomyFactory eINSTANCE = new TaxonomyFactory();

	public Taxonomy createTaxonomy() {
		return new Taxonomy();
	}

	public Category createCategory() {
		return new Category();
	}
}
