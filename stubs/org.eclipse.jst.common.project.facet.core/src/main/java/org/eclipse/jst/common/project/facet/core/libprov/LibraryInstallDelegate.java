/* Stand-in for the WTP class of that name: the library choice of a facet being installed (the config of the
 * facet's install action); execute runs the chosen provider's install operation. */
package org.eclipse.jst.common.project.facet.core.libprov;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class LibraryInstallDelegate {
	private final IFacetedProjectBase facetedProject;
	private final IProjectFacetVersion facetVersion;
	private ILibraryProvider provider;

	public LibraryInstallDelegate(IFacetedProjectBase facetedProject, IProjectFacetVersion facetVersion) {
		this.facetedProject = facetedProject;
		this.facetVersion = facetVersion;
		List<ILibraryProvider> enabled = getLibraryProviders();
		provider = enabled.isEmpty() ? null : enabled.get(0);
	}

	/** The providers enabled for this project and facet version, highest priority first. */
	public List<ILibraryProvider> getLibraryProviders() {
		List<ILibraryProvider> enabled = new ArrayList<ILibraryProvider>();
		for (ILibraryProvider p : LibraryProviderFramework.getProviders().values())
			if (p.isEnabledFor(facetedProject, facetVersion))
				enabled.add(p);
		enabled.sort(Comparator.comparingInt(ILibraryProvider::getPriority).reversed());
		return enabled;
	}

	public ILibraryProvider getLibraryProvider() {
		return provider;
	}

	public void setLibraryProvider(ILibraryProvider provider) {
		this.provider = provider;
	}

	public IFacetedProjectBase getFacetedProject() {
		return facetedProject;
	}

	public IProjectFacetVersion getProjectFacetVersion() {
		return facetVersion;
	}

	public void execute(IProgressMonitor monitor) throws CoreException {
		if (provider == null)
			return;
		LibraryProviderOperation op = provider.createOperation("INSTALL"); //$NON-NLS-1$
		if (op != null) {
			LibraryProviderOperationConfig config = new LibraryProviderOperationConfig();
			config.init(facetedProject, facetVersion, provider);
			op.execute(config, monitor);
		}
		LibraryProviderFramework.setCurrentProvider(facetedProject.getProject(), facetVersion.getProjectFacet(), provider);
	}
}
