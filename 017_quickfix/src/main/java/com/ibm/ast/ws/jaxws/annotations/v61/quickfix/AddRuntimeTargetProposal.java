/*
 * Offers a quick fix that first gives a module a server runtime and then adds the feature pack
 * facet. apply fetches the v6.1 stub runtime and makes it the target of each EAR project that
 * references the module. It then runs a facet modifier on the module itself with the runtime facet
 * versions it was given. After that, the inherited apply adds the facet, sets the scan policy,
 * removes markers and adds the import. Only the display and detail texts are replaced; relevance,
 * image and selection come from the parent.
 */
package com.ibm.ast.ws.jaxws.annotations.v61.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v61.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v61.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jst.j2ee.project.EarUtilities;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Quick fix proposal for a module that targets no runtime: targets the server v6.1 stub runtime
 * (on the referencing EAR projects, or on the module itself when there are none), adds the
 * server's facets of the module, then the web services feature pack facet.
 */
public class AddRuntimeTargetProposal extends AddWsfpFacetProposal {

    /**
     * Facet versions installed on the module in the same step as the runtime target; they are
     * handed to the modifier as given.
     */
    private IProjectFacetVersion[] runtimeFacetVersions_;

    public AddRuntimeTargetProposal(IProject project, String wsfpFacetId, String wsfpFacetVersion,
            IProjectFacetVersion[] runtimeFacetVersions, String autoImportTypeName, IInvocationContext context, int relevance) {
        super(project, wsfpFacetId, wsfpFacetVersion, autoImportTypeName, context, relevance);
        runtimeFacetVersions_ = runtimeFacetVersions;
    }

    /**
     * No proposal is offered without the server v6.1 stub runtime.
     */
    public static boolean arePrereqsSatisfied() {
        // apply fetches this same runtime again and hands it to the modifiers, so this check
        // guards the value they receive.
        return ServerUtils.getWebSphereV61StubRuntime() != null;
    }

    public void apply(IDocument document) {
        IRuntime was61Runtime = ServerUtils.getWebSphereV61StubRuntime();
        // A module inside EARs gets the runtime through them: each EAR is targeted first, and the
        // module then receives only its facets with a null runtime.
        IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
        try {
            for (IProject earProject : earProjects) {
                new WasRuntimeFacetsModifier(earProject, was61Runtime, null, null).execute();
            }
            // A module that no EAR references, that is an array of length 0, is targeted with the
            // runtime itself.
            new WasRuntimeFacetsModifier(project_, earProjects.length > 0 ? null : was61Runtime, runtimeFacetVersions_, null).execute();
        } catch (InvocationTargetException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in AddRuntimeTargetProposal.apply()", e));
        } catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in AddRuntimeTargetProposal.apply()", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(e.getStatus());
        }
        // Runs last, so the feature pack facet is added after the runtime and its facets.
        super.apply(document);
    }

    public String getAdditionalProposalInfo() {
        return Messages.TEXT_ADD_WASV61_RUNTIME_TARGET_QF_ADD_INFO;
    }

    public String getDisplayString() {
        return Messages.TEXT_ADD_WASV61_RUNTIME_TARGET_QF_INFO;
    }
}
