/* Stand-in for the WTP web facet's install and uninstall actions: the facet marks the project as a web module; its
 * folders (the module's root folder, WEB-INF) stay the project's own, so there is nothing to do. */
package org.eclipse.jst.j2ee.web.project.facet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class WebFacetDelegate implements IDelegate {
	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor) {
	}
}
