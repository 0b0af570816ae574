/* Stand-in for the WTP JAX-RS facet's install action: runs the install operation of the chosen library provider
 * (the action's config is a LibraryInstallDelegate; without one, the default provider). */
package org.eclipse.jst.ws.jaxrs.core.internal.project.facet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryInstallDelegate;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class JAXRSFacetInstallDelegate implements IDelegate {
	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor) throws CoreException {
		LibraryInstallDelegate delegate = config instanceof LibraryInstallDelegate ? (LibraryInstallDelegate) config
				: new LibraryInstallDelegate(ProjectFacetsManager.create(project), fv);
		delegate.execute(monitor == null ? new NullProgressMonitor() : monitor);
	}
}
