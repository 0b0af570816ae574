/*
 * Applies the quick fix that installs a feature pack facet on the module and, when a type name was
 * given, adds that type's import in the editor. apply first runs the facet modifier with no
 * runtime change and just the one facet version. It then sets the scan policy attribute and
 * deletes the annotation markers on the project and its members. Any failure in those steps is
 * logged, and the import step still runs. The import is added later on the UI thread, and a full
 * build is scheduled after it. The remaining methods supply the proposal's text, image, relevance
 * and selection to the quick fix list.
 */
package com.ibm.ast.ws.jaxws.annotations.v61.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v61.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v61.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.facets.core.FacetUtilities;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.dom.rewrite.ImportRewrite;
import org.eclipse.jdt.ui.CodeStyleConfiguration;
import org.eclipse.jdt.ui.ISharedImages;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposal;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Quick fix proposal that adds a web services feature pack facet to a J2EE 1.4 module on the
 * server v6.1, sets the annotation scan policy of the module, removes its annotation markers and
 * inserts the import.
 */
public class AddWsfpFacetProposal implements IJavaCompletionProposal {

    /**
     * The project that receives the facet, scan policy and marker removal; the subclass targets it
     * as well.
     */
    protected IProject project_;
    /**
     * Supplies the AST for the import rewrite and the selection returned after apply.
     */
    protected IInvocationContext context_;
    private IProjectFacetVersion wsfpFacetVersion_;
    private String autoImportTypeName_;
    private int relevance_;

    public AddWsfpFacetProposal(IProject targetProject, String wsfpFacetId, String wsfpFacetVersion,
            String autoImportTypeName, IInvocationContext context, int relevance) {
        project_ = targetProject;
        // Resolved once here from the id and version; the result goes to the modifier in apply as
        // it is.
        wsfpFacetVersion_ = FacetUtilities.getFacetVersion(wsfpFacetId, wsfpFacetVersion);
        autoImportTypeName_ = autoImportTypeName;
        context_ = context;
        relevance_ = relevance;
    }

    public void apply(final IDocument document) {
        try {
            // A null runtime leaves the project's target as it is, so only the facet version is
            // installed.
            new WasRuntimeFacetsModifier(project_, null, new IProjectFacetVersion[] { wsfpFacetVersion_ }, null).execute();
            ScanPolicyUtils.addScanPolicyAttribute(project_);
            // DEPTH_INFINITE searches the project and all its members, and true includes subtypes
            // of the marker type.
            IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
            for (IMarker m : markers) {
                m.delete();
            }
        } catch (InvocationTargetException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in AddWsfpFacetProposal.apply()", e));
        } catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in AddWsfpFacetProposal.apply()", e));
        } catch (IOException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in AddWsfpFacetProposal.apply()", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(e.getStatus());
        }

        // Null means no import is wanted; the facet steps above have already run either way.
        if (autoImportTypeName_ != null) {
            // Deferred to the UI thread, so the document edit and the build happen after apply has
            // returned.
            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                public void run() {
                    try {
                        // true keeps the unit's existing imports, so the resulting edit adds the
                        // one import instead of rewriting the whole list.
                        ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
                        rewrite.addImport(autoImportTypeName_);
                        TextEdit edit = rewrite.rewriteImports(null);
                        edit.apply(document);
                        // Reached only when the import edit succeeded; a failure above skips the
                        // build.
                        JavaFacetUtils.scheduleFullBuild(project_);
                    } catch (CoreException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in AddWsfpFacetProposal.apply()", e));
                    } catch (BadLocationException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in AddWsfpFacetProposal.apply()", e));
                    }
                }
            });
        }
    }

    public int getRelevance() {
        return relevance_;
    }

    public String getAdditionalProposalInfo() {
        return Messages.TEXT_ADD_WSFP_FACET_QF_ADD_INFO;
    }

    public IContextInformation getContextInformation() {
        // No context information is shown for this proposal.
        return null;
    }

    public String getDisplayString() {
        return Messages.TEXT_ADD_WSFP_FACET_QF_INFO;
    }

    public Image getImage() {
        return JavaUI.getSharedImages().getImage(ISharedImages.IMG_OBJS_LIBRARY);
    }

    public Point getSelection(IDocument document) {
        // After apply, the selection goes back to the offset and length of the invocation context.
        return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
    }
}
