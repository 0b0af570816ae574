package com.ibm.ast.ws.jaxws.annotations.v7.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v7.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v7.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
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

/**
 * Quick fix proposal that adds the WAS v7 stub runtime and the needed facets to a project
 * and then inserts the import statements into the file.
 * 
 *
 */
public class AddRuntimeTargetProposal implements IJavaCompletionProposal {
    
    private IProject project_;
    /**
     * Protected so that subclasses can append imports before apply(); every entry is inserted into
     * the document.
     */
    protected ArrayList<String> autoImportTypeNames_;
    protected IInvocationContext context_;
    private int relevance_;
    /**
     * Always begins with Java 6.0, so the facet array passed on in apply() is never empty.
     */
    private ArrayList<IProjectFacetVersion> wasFacetVersions_;

    /**
     * Constructor takes the project in question, the facet changes to be made if any, what should be inserted as the import statement,
     * the correction processor context, and the relevance.
     * 
     * @param project
     * @param wasFacetVersions
     * @param autoImportTypeName
     * @param context
     * @param relevance
     */
    public AddRuntimeTargetProposal(IProject project, IProjectFacetVersion[] wasFacetVersions, String autoImportTypeName, IInvocationContext context, int relevance) {
        project_ = project;
        autoImportTypeNames_ = new ArrayList<String>();
        // A null name leaves the list empty, and then apply() skips the import step entirely.
        if (autoImportTypeName != null) {
            autoImportTypeNames_.add(autoImportTypeName);
        }
        context_ = context;
        relevance_ = relevance;
        wasFacetVersions_ = new ArrayList<IProjectFacetVersion>();
        wasFacetVersions_.add(JavaFacetUtils.JAVA_60);
        // Runs after Java 6.0 is added, so the caller's facets follow it in install order.
        addFacetVersions(wasFacetVersions);
    }
    
    /**
     * Returns integer representing the relevance of the quick fix.
     * 
     * @return
     */
    public int getRelevance() {
        return relevance_;
    }
    
    /**
     * A null array is ignored; duplicate versions are not filtered out.
     */
    protected void addFacetVersions(IProjectFacetVersion[] wasFacetVersions) {
        if (wasFacetVersions != null) {
            for (IProjectFacetVersion fv : wasFacetVersions) {
                wasFacetVersions_.add(fv);
            }
        }
    }
    
    /**
     * Either runtime or facetVersions may be null; apply() uses one call for facets only and
     * another for the runtime only. Failures are logged rather than thrown, so apply() goes on
     * with its later steps.
     */
    private void addRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] facetVersions) {
        try { 
            WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, facetVersions, null);
            adder.execute();
        } catch (InvocationTargetException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in AddWasV7RuntimeTargetProposal.addRuntimeAndFacets()", e));
        } catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in AddWasV7RuntimeTargetProposal.addRuntimeAndFacets", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(e.getStatus());
        }
    }
    
    /**
     * Tells callers whether the WAS v7 stub runtime is present; no proposal is offered without it.
     */
    public static boolean arePrereqsSatisfied() {
        if (ServerUtils.getWebSphereV7StubRuntime() != null) {
            return true;
        }
        return false;
    }
    
    /**
     * {@inheritDoc}
     * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#apply(org.eclipse.jface.text.IDocument)
     */
    public void apply(final IDocument document) {
        
        // Add the collected facet versions to the project.
        if (wasFacetVersions_ != null) {
            IProjectFacetVersion[] facetVersions = new IProjectFacetVersion[wasFacetVersions_.size()];
            wasFacetVersions_.toArray(facetVersions);
            // Facets are installed before the runtime is targeted, and null is passed for the
            // runtime in this step.
            addRuntimeAndFacets(project_, null, facetVersions);
        }
        
        // Add the WAS v7 stub runtime to the referencing EAR projects, or to the project itself if there are none.
        IProject[] allProjects = EarUtilities.getReferencingEARProjects(project_);
        IRuntime was7Runtime = ServerUtils.getWebSphereV7StubRuntime();
        // When EAR projects reference this project, the runtime is set on each EAR and not on the
        // project itself.
        if (allProjects.length > 0) {
            for (IProject sp : allProjects) {
                addRuntimeAndFacets(sp, was7Runtime, null);
            }   
        } else {
            addRuntimeAndFacets(project_, was7Runtime, null);
        }
        
        // Only needed when there are imports to insert.
        if (autoImportTypeNames_.size() > 0) {
            final IDocument fDocument = document;
            
            // Insert the import statements into the document on the UI thread.
            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

                public void run() {
                    try {
                        // The AST root is read when the runnable runs, not when the proposal was
                        // built.
                        ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
                        for (String importTypeName : autoImportTypeNames_) {
                            rewrite.addImport(importTypeName);
                        }
                        // A null progress monitor is passed; the TextEdit comes back without being
                        // applied until the next line.
                        TextEdit edit = rewrite.rewriteImports(null);
                        edit.apply(fDocument);
                        // Schedule a full build of the project.
                        JavaFacetUtils.scheduleFullBuild(project_);
                    } catch (CoreException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in AddWasV7RuntimeTargetProposal.apply()", e));
                    } catch (BadLocationException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in AddWasV7RuntimeTargetProposal.apply()", e));
                    }
                }
            
            });
        }
        
        // Update the scan policy of the project if it is a pre-JEE module,
        // then remove the annotation markers from the project.
        try {
            if (ScanPolicyUtils.isPreJEEModule(project_)) {
                ScanPolicyUtils.addScanPolicyAttribute(project_);
            }
            // Deletes every WS annotation marker across the whole project tree, including markers
            // on files other than the one being fixed.
            IMarker[] projectMarkers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
            for (IMarker pm : projectMarkers) {
                pm.delete();
            }
        } catch (IOException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in AddWasV7RuntimeTargetProposal.apply()", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in AddWasV7RuntimeTargetProposal.apply()", e));
        }
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jface.text.contentassist.ICompletionProposal#getAdditionalProposalInfo()
     */
    public String getAdditionalProposalInfo() {
        return Messages.TEXT_ADD_WASV7_RUNTIME_TARGET_QF_ADD_INFO;
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getContextInformation()
     */
    public IContextInformation getContextInformation() {
        return null;
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jface.text.contentassist.ICompletionProposal#getDisplayString()
     */
    public String getDisplayString() {
        return Messages.TEXT_ADD_WASV7_RUNTIME_TARGET_QF_INFO;
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getImage()
     */
    public Image getImage() {
        return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif");
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getSelection(org.eclipse.jface.text.IDocument)
     */
    public Point getSelection(IDocument document) {
        // A null selection leaves the caret where the editor places it after the apply.
        return null;
    }
}
