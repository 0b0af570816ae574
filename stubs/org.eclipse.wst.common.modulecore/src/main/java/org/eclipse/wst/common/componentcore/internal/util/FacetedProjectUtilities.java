/* Stand-in for the WTP class of that name: the facets of a project. */
package org.eclipse.wst.common.componentcore.internal.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class FacetedProjectUtilities {
	/** The version of the facet that the project has, or null when it has none (or the facet is unknown). */
	public static IProjectFacetVersion getProjectFacetVersion(IProject project, String facetId) {
		try {
			IFacetedProject fp = ProjectFacetsManager.create(project);
			if (fp == null || !ProjectFacetsManager.isProjectFacetDefined(facetId))
				return null;
			return fp.getProjectFacetVersion(ProjectFacetsManager.getProjectFacet(facetId));
		} catch (CoreException e) {
			return null;
		}
	}

	/** Whether the faceted project has the facet of that id. */
	public static boolean isProjectOfType(IFacetedProject project, String facetId) {
		return project != null && ProjectFacetsManager.isProjectFacetDefined(facetId)
				&& project.hasProjectFacet(ProjectFacetsManager.getProjectFacet(facetId));
	}
}
