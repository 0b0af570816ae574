/* Stand-in for the WTP class of that name: the Java facet and its versions. */
package org.eclipse.jst.common.project.facet.core;

import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public final class JavaFacet {
	public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet("jst.java"); //$NON-NLS-1$
	public static final IProjectFacetVersion VERSION_1_7 = FACET.getVersion("1.7"); //$NON-NLS-1$
	public static final IProjectFacetVersion VERSION_1_8 = FACET.getVersion("1.8"); //$NON-NLS-1$

	private JavaFacet() {
	}
}
