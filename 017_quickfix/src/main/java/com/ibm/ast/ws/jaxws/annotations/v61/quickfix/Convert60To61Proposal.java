/*
 * Offers a quick fix that moves a project onto the WebSphere 6.1 stub runtime, then lets the
 * superclass add its facet. apply first looks up the EAR projects that reference the project held
 * in the inherited project_ field. When any exist, each EAR is switched to the stub runtime;
 * otherwise the project itself receives it. The project then gets the Java 5.0 facet before
 * super.apply runs.
 */
package com.ibm.ast.ws.jaxws.annotations.v61.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v61.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.jst.j2ee.project.EarUtilities;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Quick fix proposal that moves a project to the WebSphere 6.1 stub runtime
 * before adding the feature pack facet.
 */
public class Convert60To61Proposal extends AddWsfpFacetProposal {

    /**
     * Passes every argument unchanged to the superclass; nothing is stored here.
     */
    public Convert60To61Proposal(IProject targetProject,
                                 String athenaFacetName,
                                 String athenaFacetVersion,
                                 String autoImportTypeName,
                                 IInvocationContext context,
                                 int relevance) {
        super(targetProject,
              athenaFacetName,
              athenaFacetVersion,
              autoImportTypeName,
              context,
              relevance);
    }
    
    /**
     * Returns true only when the stub runtime lookup yields a non-null value, the same lookup that
     * apply depends on.
     */
    public static boolean arePrereqsSatisfied() {
        if(ServerUtils.getWebSphereV61StubRuntime()!=null) {
            return true;
        }
        return false;
    }
    
    public void apply(IDocument document) {
        try {
            IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
                    
            // Looked up once here and shared by both the EAR branch and the no-EAR branch.
            IRuntime was61Runtime = ServerUtils.getWebSphereV61StubRuntime();
            // Stays null when referencing EARs exist, so the project's own modifier gets no
            // runtime. For example, with two EARs, both are switched to the stub runtime and the
            // project receives only Java 5.0.
            IRuntime targetProjectRuntime = null;
            if (earProjects.length > 0) {
                // Each referencing EAR project is moved to the WAS 6.1 stub runtime
                for (IProject earProject : earProjects) {
                    // This try sits inside the loop, so a failure on one EAR is logged and the
                    // loop goes on to the next EAR.
                    try {
                        WasRuntimeFacetsModifier adder = 
                            new WasRuntimeFacetsModifier(earProject, was61Runtime, null, null);
                        adder.execute();
                    } catch (InterruptedException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in Convert60To61Proposal.apply()", e));
                    } catch (InvocationTargetException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in Convert60To61Proposal.apply()", e));
                    } catch (CoreException e) {
                        // The exception's own status is logged here, whereas the outer handler
                        // wraps a CoreException in a new error status.
                        Activator.getDefault().getLog().log(e.getStatus());
                    }
                }
            } else {
                // Without a referencing EAR, the target project itself gets the WAS 6.1 stub runtime
                targetProjectRuntime = was61Runtime;
            }
            
            // The target project always gets the Java 5.0 facet
            WasRuntimeFacetsModifier adder = 
                new WasRuntimeFacetsModifier(
                        project_, targetProjectRuntime, 
                        new IProjectFacetVersion[] { JavaFacetUtils.JAVA_50 },
                        null);
            // Runs only after every EAR has been handled.
            adder.execute();
        } catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in Convert60To61Proposal.apply()", e));
        } catch (InvocationTargetException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in Convert60To61Proposal.apply()", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert60To61Proposal.apply()", e));
        }
        
        // Reached whichever way the try ends, since each handler only logs. The superclass's work
        // therefore runs even if a runtime or facet change failed.
        super.apply(document);        
    }
}
