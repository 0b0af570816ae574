/* Stand-in for the maker's facet helper: facet versions by id, and whether a project has one. */
package com.ibm.ws.ast.facets.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class FacetUtilities {
	/** The version of the facet, or null when either is not defined. */
	public static IProjectFacetVersion getFacetVersion(String facetId, String version) {
		if (!ProjectFacetsManager.isProjectFacetDefined(facetId)
				|| !ProjectFacetsManager.getProjectFacet(facetId).hasVersion(version))
			return null;
		return ProjectFacetsManager.getProjectFacet(facetId).getVersion(version);
	}

	/** Whether the project is faceted and has that version of the facet installed. */
	public static boolean hasFacetVersion(IProject project, String facetId, String version) throws CoreException {
		IFacetedProject fp = ProjectFacetsManager.create(project);
		IProjectFacetVersion fv = getFacetVersion(facetId, version);
		return fp != null && fv != null && fp.hasProjectFacet(fv);
	}
}
