/* Stand-in for the install and uninstall actions of WTP's Java EE module facets (EAR, utility, application client,
 * connector): the facet marks the project as such a module; its folders stay the project's own, so there is
 * nothing to do. */
package org.eclipse.jst.j2ee.project.facet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class ModuleFacetDelegate implements IDelegate {
	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor) {
	}
}
