/* Stand-in for the WTP class of that name: puts a web project's JAX-RS libraries into its EAR as shared libraries,
 * for the server runtime type it is contributed for (jaxrssharedlibconfigurator extension point). */
package org.eclipse.jst.ws.jaxrs.core.internal.jaxrssharedlibraryconfig;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class JAXRSSharedLibConfiguratorDelegate {
	protected abstract boolean sharedLibSupported(IProject webProject, IProject earProject, boolean addToEAR, String jaxrsLibraryID);

	protected abstract void installSharedLibs(IProject webProject, IProject earProject, IProgressMonitor monitor, String jaxrsLibraryID);

	protected abstract void installSharedLibs(IProject webProject, IProject earProject, IProgressMonitor monitor, List<String> libraryNames);

	protected abstract void unInstallSharedLibs(IProject webProject);
}
