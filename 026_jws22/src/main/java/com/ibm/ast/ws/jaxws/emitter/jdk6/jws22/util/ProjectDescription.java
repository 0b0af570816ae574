/*
 * Describes projects for the JAX-WS emitter: no project is treated as unmanaged, and a composed
 * facet id and version comes back only for utility projects whose primary runtime is WAS v8.0.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.util;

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

    public String getComposedFacetIdAndVersionForEmitter(IProject project) {
        if (JavaEEProjectUtilities.isUtilityProject(project)) {
            try {
                IFacetedProject fp = ProjectFacetsManager.create(project);
                IRuntime runtime = fp.getPrimaryRuntime();
                // Null covers both a project with no primary runtime and one whose runtime is not
                // WAS v8.0, so neither gets an emitter facet.
                if (runtime == null || !WASRuntimeUtil.isWASv80Runtime(FacetUtil.getRuntime(runtime))){
                    return null;
                }
                return EmitterRegistry.getInstance().composeFacetIdAndVersion("jws_dummy_utility_facet", "2.0");
            } catch (CoreException e) {
                return null;
            }
        }
        return null;
    }
}
