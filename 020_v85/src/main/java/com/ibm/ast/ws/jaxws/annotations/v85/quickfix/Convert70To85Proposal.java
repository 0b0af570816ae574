/*
 * Quick fix proposal that moves a project to the WebSphere v8.5 stub runtime and the Java 6 facet,
 * then refreshes annotation state. apply gives the runtime to every EAR project that references
 * this one, or to the project itself when none do. It adds the Java 6 facet to the project and
 * queues an optional import on the UI thread. It then sets the scan policy attribute, deletes the
 * project's annotation markers and schedules a background finder scan over the JAX-WS annotation
 * categories. arePrereqsSatisfied gates offering the proposal on that stub runtime being present.
 */
package com.ibm.ast.ws.jaxws.annotations.v85.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v85.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v85.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ccl.ws.finder.core.FinderCore;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.dom.rewrite.ImportRewrite;
import org.eclipse.jdt.ui.CodeStyleConfiguration;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposal;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.jst.j2ee.project.EarUtilities;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.server.core.IRuntime;

public class Convert70To85Proposal implements IJavaCompletionProposal
{
    private IProject project_;
    private String autoImportTypeName_;
    private IInvocationContext context_;
    private int relevance_;
    /**
     * Per-instance category list handed to the finder scan in apply; filled once in the
     * constructor.
     */
    private List<String> ANNOTATION_CATEGORIES;

    public Convert70To85Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) 
    {
        project_ = project;
        autoImportTypeName_ = autoImportTypeName;
        context_ = context;
        relevance_ = relevance;
        ANNOTATION_CATEGORIES = new ArrayList<String>();
        ANNOTATION_CATEGORIES.add("jaxws.service");
        ANNOTATION_CATEGORIES.add("jaxws.sei");
        ANNOTATION_CATEGORIES.add("jaxws.client");
    }
    
    public int getRelevance() 
    {
        return relevance_;
    }
    
    public String getAdditionalProposalInfo() 
    {
        return Messages.TEXT_ADD_JWS21_QF_ADD_INFO;
    }
    
    public IContextInformation getContextInformation() 
    {
        return null;
    }
    
    public String getDisplayString() 
    {
        return Messages.TEXT_ADD_JWS21_QF_INFO;
    }
    
    public Image getImage() 
    {
        return JavaUI.getSharedImages().getImage(org.eclipse.jdt.ui.ISharedImages.IMG_OBJS_LIBRARY);
    }
    
    /**
     * Checked failures are logged rather than thrown, so apply moves on to the next project and
     * the remaining steps.
     */
    private void addRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] facetVersions)
    {
        try {
            WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, facetVersions, null);
            adder.execute();
        } catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in Convert70To85Proposal.addRuntimeAndFacets()", e));
        } catch (InvocationTargetException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in Convert70To85Proposal.addRuntimeAndFacets()", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(e.getStatus());
        }
    }
    
    /**
     * Static so it can be checked before a proposal is built; false when the stub runtime lookup
     * returns null.
     */
    public static boolean arePrereqsSatisfied() 
    {
        return ServerUtils.getWebSphereV85StubRuntime() != null;
    }
    
    public void apply(IDocument document) 
    {
        final IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
        final IRuntime was85Runtime = ServerUtils.getWebSphereV85StubRuntime();
        // Stays null when EARs exist, so the runtime lands on the EARs and not on the module.
        // Example: one referencing EAR gives two calls, first the EAR with the runtime and no
        // facets, then the project with Java 6 and no runtime; with no EAR, a single call sets
        // both on the project.
        IRuntime targetProjectRuntime = null;
        if (earProjects.length > 0) {
            for (IProject earProject : earProjects) {
                addRuntimeAndFacets(earProject, was85Runtime, null);
            }
        } else {
            targetProjectRuntime = was85Runtime;
        }
    
        addRuntimeAndFacets(project_, targetProjectRuntime, new IProjectFacetVersion[] { JavaFacetUtils.JAVA_60 });
        // The import step is skipped entirely when no type name was supplied.
        if (autoImportTypeName_ != null) 
        {
            final IDocument fDocument = document;
            // The edit runs later on the UI thread, after apply has returned, so the full build is
            // scheduled inside the runnable to follow the import change.
            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() 
            {
                public void run()
                {
                    try {
                        // Passing true keeps the unit's existing imports, so only the new one is
                        // added.
                        ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
                        rewrite.addImport(autoImportTypeName_);
                        TextEdit edit = rewrite.rewriteImports(null);
                        edit.apply(fDocument);
                        JavaFacetUtils.scheduleFullBuild(project_);
                    } catch (CoreException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert70To85Proposal.apply()", e));
                    } catch (BadLocationException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in Convert70To85Proposal.apply()", e));
                    }
                }
            });
        }
        try {
        // Unlike AddRuntimeTargetProposal, the scan policy attribute is added without first
        // checking for a pre-JEE module.
        ScanPolicyUtils.addScanPolicyAttribute(project_);
        // Includes marker subtypes and every resource under the project, so all annotation markers
        // of this type are removed.
        IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
        for (IMarker m : markers) {
            m.delete();
        }
        } catch (IOException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in Convert70To85Proposal.apply()", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert70To85Proposal.apply()", e));
        }
        // Reached even if earlier steps failed, since their errors are caught; the system job is
        // hidden from the progress UI and starts after a 1000 ms delay.
        Job job = FinderCore.createScanningJob(new IProject[] {project_}, ANNOTATION_CATEGORIES);
        job.setSystem(true);
        job.schedule(1000);
    }
    
    /**
     * Leaves the selection at the quick fix invocation range.
     */
    public Point getSelection(IDocument document) 
    {
        return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
    }
    
}
