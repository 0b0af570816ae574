/* Stand-in for the WTP class of that name: runs the uninstall operation of the provider that installed the
 * facet's library in the project. */
package org.eclipse.jst.common.project.facet.core.libprov;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class LibraryUninstallDelegate {
	private final IFacetedProjectBase facetedProject;
	private final IProjectFacetVersion facetVersion;

	public LibraryUninstallDelegate(IFacetedProjectBase facetedProject, IProjectFacetVersion facetVersion) {
		this.facetedProject = facetedProject;
		this.facetVersion = facetVersion;
	}

	public void execute(IProgressMonitor monitor) throws CoreException {
		ILibraryProvider provider = LibraryProviderFramework.getCurrentProvider(facetedProject.getProject(), facetVersion.getProjectFacet());
		if (provider == null)
			return;
		LibraryProviderOperation op = provider.createOperation("UNINSTALL"); //$NON-NLS-1$
		if (op != null) {
			LibraryProviderOperationConfig config = new LibraryProviderOperationConfig();
			config.init(facetedProject, facetVersion, provider);
			op.execute(config, monitor);
		}
		LibraryProviderFramework.setCurrentProvider(facetedProject.getProject(), facetVersion.getProjectFacet(), null);
	}
}
