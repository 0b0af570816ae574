/* Stand-in for the WTP class of that name: the project, facet version and provider an operation works on. */
package org.eclipse.jst.common.project.facet.core.libprov;

import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class LibraryProviderOperationConfig {
	private IFacetedProjectBase facetedProject;
	private IProjectFacetVersion facetVersion;
	private ILibraryProvider provider;

	public void init(IFacetedProjectBase facetedProject, IProjectFacetVersion facetVersion, ILibraryProvider provider) {
		this.facetedProject = facetedProject;
		this.facetVersion = facetVersion;
		this.provider = provider;
	}

	public IFacetedProjectBase getFacetedProject() {
		return facetedProject;
	}

	public IProjectFacetVersion getProjectFacetVersion() {
		return facetVersion;
	}

	public ILibraryProvider getLibraryProvider() {
		return provider;
	}
}
