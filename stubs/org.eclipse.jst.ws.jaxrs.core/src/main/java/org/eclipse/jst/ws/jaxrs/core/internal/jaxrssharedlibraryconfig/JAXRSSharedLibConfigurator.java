/* Stand-in for WTP's entry to the shared-library configurators: of the delegates contributed for the server
 * runtime type the web project targets (<configurator runtimeTypeId class/>), the first that supports the
 * library, and its steps. */
package org.eclipse.jst.ws.jaxrs.core.internal.jaxrssharedlibraryconfig;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

public final class JAXRSSharedLibConfigurator {
	private JAXRSSharedLibConfigurator() {
	}

	/** The configurator that supports shared libraries of the library for these projects, or null. */
	public static JAXRSSharedLibConfiguratorDelegate getConfigurator(IProject webProject, IProject earProject, boolean addToEAR,
			String jaxrsLibraryID) throws CoreException {
		IFacetedProject fp = ProjectFacetsManager.create(webProject);
		IRuntime rt = fp == null ? null : FacetUtil.getRuntime(fp.getPrimaryRuntime());
		if (rt == null)
			return null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.jst.ws.jaxrs.core", "jaxrssharedlibconfigurator")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (rt.getRuntimeType().getId().equals(e.getAttribute("runtimeTypeId"))) { //$NON-NLS-1$
				JAXRSSharedLibConfiguratorDelegate c = (JAXRSSharedLibConfiguratorDelegate) e.createExecutableExtension("class"); //$NON-NLS-1$
				if (c.sharedLibSupported(webProject, earProject, addToEAR, jaxrsLibraryID))
					return c;
			}
		}
		return null;
	}

	public static boolean isSharedLibSupported(IProject webProject, IProject earProject, boolean addToEAR, String jaxrsLibraryID)
			throws CoreException {
		return getConfigurator(webProject, earProject, addToEAR, jaxrsLibraryID) != null;
	}

	/** Adds the named libraries (none: the configurator's default one) to the EAR as shared libraries. */
	public static void installSharedLibs(IProject webProject, IProject earProject, String jaxrsLibraryID, List<String> libraryNames,
			IProgressMonitor monitor) throws CoreException {
		JAXRSSharedLibConfiguratorDelegate c = getConfigurator(webProject, earProject, true, jaxrsLibraryID);
		if (c != null)
			c.installSharedLibs(webProject, earProject, monitor, libraryNames);
	}
}
