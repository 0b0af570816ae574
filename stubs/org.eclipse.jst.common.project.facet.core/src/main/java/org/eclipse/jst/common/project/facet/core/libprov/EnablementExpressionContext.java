/* Stand-in for the WTP class of that name: what a provider's enablement expression is evaluated on. */
package org.eclipse.jst.common.project.facet.core.libprov;

import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class EnablementExpressionContext {
	private final IFacetedProjectBase facetedProject;
	private final IProjectFacetVersion facetVersion;
	private final ILibraryProvider provider;

	public EnablementExpressionContext(IFacetedProjectBase facetedProject, IProjectFacetVersion facetVersion,
			ILibraryProvider provider) {
		this.facetedProject = facetedProject;
		this.facetVersion = facetVersion;
		this.provider = provider;
	}

	public IFacetedProjectBase getFacetedProject() {
		return facetedProject;
	}

	public IProjectFacetVersion getRequestingProjectFacet() {
		return facetVersion;
	}

	public ILibraryProvider getLibraryProvider() {
		return provider;
	}
}
