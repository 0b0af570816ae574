/*
 * Tells the emitter framework that no project is unmanaged and, for a utility project whose
 * primary runtime passes isWASv85Runtime, names a placeholder utility facet at version 3.0; every
 * other project gets null.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.util;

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

	@Override
	public boolean isUnmanagedProject(IProject project) {
		return false;
	}

	@Override
	public String getComposedFacetIdAndVersionForEmitter(IProject aProject) {
		if (JavaEEProjectUtilities.isUtilityProject(aProject)) {
			// A CoreException while reading the project's facets is swallowed and the method falls
			// through to null, as it also does when no primary runtime is set.
			try {
				IFacetedProject fproj = ProjectFacetsManager.create(aProject);
				IRuntime runtime = fproj.getPrimaryRuntime();
				if (runtime != null) {
					if (WASRuntimeUtil.isWASv85Runtime(FacetUtil.getRuntime(runtime)))
						return EmitterRegistry.getInstance().composeFacetIdAndVersion("jws_dummy_utility_facet", "3.0");
				}
			} catch (CoreException e) {
			}
		}
		return null;
	}
	
}
