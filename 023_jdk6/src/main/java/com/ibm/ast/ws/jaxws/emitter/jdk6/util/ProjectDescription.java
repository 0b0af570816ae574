/*
 * Supplies the emitter's project description: no project counts as unmanaged, and a utility
 * project whose primary facet runtime maps to a WAS v7.0 server gets the composed id of the dummy
 * utility facet at version 1.0.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.util;

import com.ibm.ast.ws.jaxws.emitter.manager.EmitterRegistry;
import com.ibm.ast.ws.jaxws.emitter.util.AbstractProjectDescription;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public class ProjectDescription extends AbstractProjectDescription {
	public boolean isUnmanagedProject(IProject project) {
		return false;
	}

	@Override
	public String getComposedFacetIdAndVersionForEmitter(IProject project) {
		if (JavaEEProjectUtilities.isUtilityProject(project)) {
			try {
				IFacetedProject facetedUtilityProject = ProjectFacetsManager
						.create(project);
				IRuntime runtime = facetedUtilityProject.getPrimaryRuntime();
				// A null primary runtime short-circuits, so FacetUtil.getRuntime is never called
				// with null.
				if (runtime != null
						&& WASRuntimeUtil.isWASv70Runtime(FacetUtil
								.getRuntime(runtime)))
					return EmitterRegistry
							.getInstance()
							.composeFacetIdAndVersion(
									"jws_dummy_utility_facet", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (CoreException e) {
				// no faceted project available; fall through to null
			}
		}
		// Reached for non-utility projects, non-v7.0 or missing runtimes, and when
		// ProjectFacetsManager.create throws CoreException.
		return null;
	}
}
