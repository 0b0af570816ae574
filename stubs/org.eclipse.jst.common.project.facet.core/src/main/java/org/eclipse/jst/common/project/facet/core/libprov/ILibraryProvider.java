/* Stand-in for the WTP interface of that name: one provider element of the libraryProviders extension point:
 * <provider id priority><label/><enablement/><action type="INSTALL|UNINSTALL"><operation class/></action>. */
package org.eclipse.jst.common.project.facet.core.libprov;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public interface ILibraryProvider {
	String getId();

	String getLabel();

	int getPriority();

	/** Whether the enablement expression holds for the project and the facet version that asks for a library. */
	boolean isEnabledFor(IFacetedProjectBase facetedProject, IProjectFacetVersion facetVersion);

	/** The operation of the action ("INSTALL" or "UNINSTALL"), or null when the provider has none. */
	LibraryProviderOperation createOperation(String actionType) throws CoreException;
}
