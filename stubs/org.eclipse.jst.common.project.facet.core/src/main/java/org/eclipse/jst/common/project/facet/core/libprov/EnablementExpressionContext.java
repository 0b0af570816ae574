/* Stand-in for the WTP class of that name: what a provider's enablement expression is evaluated on. */
package org.eclipse.jst.common.project.facet.core.libprov;

import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;

public class EnablementExpressionContext {
	private final IFacetedProjectBase facetedProject;
	private final ILibraryProvider provider;

	public EnablementExpressionContext(IFacetedProjectBase facetedProject, ILibraryProvider provider) {
		this.facetedProject = facetedProject;
		this.provider = provider;
	}

	public IFacetedProjectBase getFacetedProject() {
		return facetedProject;
	}

	public ILibraryProvider getLibraryProvider() {
		return provider;
	}
}
