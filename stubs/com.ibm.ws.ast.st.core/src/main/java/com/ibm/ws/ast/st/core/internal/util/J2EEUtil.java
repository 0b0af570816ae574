/* Stand-in for the server tools' J2EE helper: the web module of a project that has the web facet. */
package com.ibm.ws.ast.st.core.internal.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.server.core.IWebModule;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class J2EEUtil {
	/** The web module of the project, whose context root is the project name; null when it is no web project. */
	public static IWebModule getWebModule(final IProject project) {
		try {
			IFacetedProject fp = project == null ? null : ProjectFacetsManager.create(project);
			if (fp == null || !ProjectFacetsManager.isProjectFacetDefined("jst.web") //$NON-NLS-1$
					|| !fp.hasProjectFacet(ProjectFacetsManager.getProjectFacet("jst.web"))) //$NON-NLS-1$
				return null;
		} catch (CoreException e) {
			return null;
		}
		return new IWebModule() {
			public String getContextRoot() {
				return project.getName();
			}
		};
	}
}
