/*
 * Implements a quick fix that moves a project and its referencing EARs to the WebSphere v8 stub
 * runtime with Java 6. It also adds one import, sets the scan policy, clears annotation markers
 * and rescans the project. apply runs these steps in order; each failure is logged and the next
 * step still runs, except that a scan policy error skips the marker deletion. The import rewrite
 * is queued on the UI thread, so it happens after apply returns, while the annotation rescan runs
 * as a background job one second later.
 */
package com.ibm.ast.ws.jaxws.annotations.v8.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v8.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v8.plugin.Activator;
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

public class Convert70To80Proposal implements IJavaCompletionProposal {

  private IProject project_;
  private String autoImportTypeName_;
  private IInvocationContext context_;
  private int relevance_;
  /**
   * Finder categories that the rescan job looks for; filled once in the constructor.
   */
  private List<String> ANNOTATION_CATEGORIES;

  public Convert70To80Proposal(IProject project, String autoImportTypeName,
      IInvocationContext context, int relevance) {
    project_ = project;
    autoImportTypeName_ = autoImportTypeName;
    context_ = context;
    relevance_ = relevance;
    ANNOTATION_CATEGORIES = new ArrayList<String>();
    ANNOTATION_CATEGORIES.add("jaxws.service");
    ANNOTATION_CATEGORIES.add("jaxws.sei");
    ANNOTATION_CATEGORIES.add("jaxws.client");
  }

  public int getRelevance() {
    return relevance_;
  }

  public String getAdditionalProposalInfo() {
    return Messages.TEXT_ADD_JWS21_QF_ADD_INFO;
  }

  public IContextInformation getContextInformation() {
    return null;
  }

  public String getDisplayString() {
    return Messages.TEXT_ADD_JWS21_QF_INFO;
  }

  public Image getImage() {
    return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif"); //$NON-NLS-1$
  }

  /**
   * Errors are logged here, not rethrown, so apply carries on with its remaining steps.
   */
  private void addRuntimeAndFacets(IProject project,
      IRuntime runtime,
      IProjectFacetVersion[] facetVersions) {
    try {
      WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(
          project,
          runtime,
          facetVersions,
          null);
      adder.execute();
    } catch (InterruptedException e) {
      Activator
          .getDefault()
          .getLog()
          .log(
              StatusUtils.errorStatus(
                  "InterruptedException in Convert70To80Proposal.addRuntimeAndFacets()", //$NON-NLS-1$
                  e));
    } catch (InvocationTargetException e) {
      Activator
          .getDefault()
          .getLog()
          .log(
              StatusUtils.errorStatus(
                  "InvocationTargetException in Convert70To80Proposal.addRuntimeAndFacets()", //$NON-NLS-1$
                  e));
    } catch (CoreException e) {
      Activator.getDefault().getLog().log(e.getStatus());
    }

  }

  public static boolean arePrereqsSatisfied() {
    // return true if we have an installed WAS 8 runtime target
    if (ServerUtils.getWebSphereV8StubRuntime() != null) {
      return true;
    }
    return false;
  }
  
  public void apply(IDocument document) {
    // Target the referencing EARs at WAS 8, or the project itself if it has none
    IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
    IRuntime was80Runtime = ServerUtils.getWebSphereV8StubRuntime();
    
    // Stays null when EARs exist, so the project then gets only the Java 6 facet and the runtime
    // is set on the EARs alone.
    IRuntime targetProjectRuntime= null;
    if(earProjects.length>0){
      for(IProject earProject: earProjects){
        addRuntimeAndFacets(earProject,was80Runtime,null);
      }
    }else{
      targetProjectRuntime =was80Runtime; 
    }
    // This call always runs; when no EAR references the project, it also sets the runtime on the
    // project.
    addRuntimeAndFacets(project_,targetProjectRuntime,new IProjectFacetVersion[]{JavaFacetUtils.JAVA_60});

    // A null type name skips the import rewrite entirely.
    if (autoImportTypeName_ != null) {
      final IDocument fDocument = document;
      // Queued on the display thread, so the edit and the build below happen after apply returns.
      PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
        public void run() {
          try {
            // true keeps the unit's existing imports in the rewrite.
            ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(),
            true);
            rewrite.addImport(autoImportTypeName_);
            TextEdit edit = rewrite.rewriteImports(null);
            edit.apply(fDocument);
            JavaFacetUtils.scheduleFullBuild(project_);
          } catch (CoreException e) {
            Activator
            .getDefault()
            .getLog()
            .log(
                StatusUtils.errorStatus(
                    "CoreException in Convert70To80Proposal.apply()", //$NON-NLS-1$
                    e));
          } catch (BadLocationException e) {
            Activator
            .getDefault()
            .getLog()
            .log(
                StatusUtils.errorStatus(
                    "BadLocationException in Convert70To80Proposal.apply()", //$NON-NLS-1$
                    e));
          }
        }
      });
    }

    // add the scan policy
    try {
      // The attribute is added without checking the module level; if this throws IOException, the
      // marker deletion below is skipped.
      ScanPolicyUtils.addScanPolicyAttribute(project_);

      // true also matches subtypes of the marker type, and DEPTH_INFINITE covers every resource in
      // the project.
      IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true,
      IResource.DEPTH_INFINITE);
      for (IMarker m : markers) {
        m.delete();
      }
    } catch (IOException e) {
      Activator
          .getDefault()
          .getLog()
          .log(
              StatusUtils.errorStatus(
                  "IOException in Convert70To80Proposal.apply()", //$NON-NLS-1$
                  e));
    } catch (CoreException e) {
      Activator
          .getDefault()
          .getLog()
          .log(
              StatusUtils.errorStatus(
                  "CoreException in Convert70To80Proposal.apply()", //$NON-NLS-1$
                  e));
    }
    // Scheduled even if earlier steps failed; setSystem hides the job from the progress UI, and
    // schedule(1000) starts it after a one-second delay.
    Job job = FinderCore.createScanningJob(new IProject[]{project_}, ANNOTATION_CATEGORIES);
    job.setSystem(true);
    job.schedule(1000);
  }

  public Point getSelection(IDocument document) {
    // Keeps the selection where the quick fix was invoked.
    return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
  }
}
