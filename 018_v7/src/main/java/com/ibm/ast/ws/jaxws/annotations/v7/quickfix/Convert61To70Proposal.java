/*
 * Builds the editor quick fix that moves a project off the WSFP 1.0 facets and onto the WebSphere
 * V7 stub runtime with the Java 6 facet. In apply, the code first removes the four WSFP facets. It
 * then retargets the referencing EARs, or the project itself if there are none, and installs Java
 * 6. Next it optionally queues an import insertion and a full build on the UI thread. Finally it
 * adds the scan policy attribute and deletes the annotation markers. Each failure is logged to the
 * plugin log rather than thrown.
 */
package com.ibm.ast.ws.jaxws.annotations.v7.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v7.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v7.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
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

public class Convert61To70Proposal implements IJavaCompletionProposal {

  private IProject                      project_;
  /**
   * When null, apply skips the import insertion and the full build that follows it.
   */
  private String                        autoImportTypeName_;
  private IInvocationContext            context_;
  /**
   * Returned unchanged by getRelevance, so the caller decides where this fix ranks among other
   * proposals.
   */
  private int                           relevance_;

  public Convert61To70Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
    project_ = project;
    autoImportTypeName_ = autoImportTypeName;
    context_ = context;
    relevance_ = relevance;
  }

  @Override
  public int getRelevance() {
    return relevance_;
  }

  @Override
  public String getAdditionalProposalInfo() {
    return Messages.TEXT_ADD_JWS21_QF_ADD_INFO;
  }

  @Override
  public IContextInformation getContextInformation() {
    // No context information is offered, so there is nothing to show after the proposal is
    // applied.
    return null;
  }

  @Override
  public String getDisplayString() {
    return Messages.TEXT_ADD_JWS21_QF_INFO;
  }

  @Override
  public Image getImage() {
    return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif");
  }

  /**
   * apply passes null for whichever of the runtime, facets to add and facets to remove it does not
   * change. Interrupted, invocation and core exceptions are logged and swallowed, so apply goes on
   * to its next step even when one change fails.
   */
  private void modifyRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] facetVersions, IProjectFacetVersion[] facetVersionsToRemove) {

    try {
      WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, facetVersions, facetVersionsToRemove);
      adder.execute();
    } catch (InterruptedException e) {
      Activator.getDefault().getLog().log(
          StatusUtils.errorStatus("InterruptedException in Convert61To70Proposal.addRuntimeAndFacets()", e));
    } catch (InvocationTargetException e) {
      Activator.getDefault().getLog().log(
          StatusUtils.errorStatus("InvocationTargetException in Convert61To70Proposal.addRuntimeAndFacets()", e));
    } catch (CoreException e) {
      Activator.getDefault().getLog().log(e.getStatus()); // Let the message provide the exception details
    }
  }

  /**
   * Returns true only when the WebSphere V7 stub runtime can be found, since apply needs that
   * runtime to retarget the EARs or the project.
   */
  public static boolean arePrereqsSatisfied() {
    if (ServerUtils.getWebSphereV7StubRuntime() != null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void apply(IDocument document) {
    // Each facet version is looked up by its id and version "1.0", and the four results are used
    // in both facet calls below.
    IProjectFacetVersion wsfpWebFacetVersion = FacetUtilities.getFacetVersion("com.ibm.websphere.wsfp.web",
        "1.0");
    IProjectFacetVersion wsfpAppClientFacetVersion = FacetUtilities.getFacetVersion("com.ibm.websphere.wsfp.appclient",
        "1.0");
    IProjectFacetVersion wsfpEjbFacetVersion = FacetUtilities.getFacetVersion("com.ibm.websphere.wsfp.ejb",
        "1.0");
    IProjectFacetVersion wsfpUtilityFacetVersion = FacetUtilities.getFacetVersion("com.ibm.websphere.wsfp.utility",
        "1.0");

    // Uninstall the WSFP 1.0 facets
    modifyRuntimeAndFacets(project_, null, null, new IProjectFacetVersion[] { wsfpWebFacetVersion,
        wsfpAppClientFacetVersion, wsfpEjbFacetVersion, wsfpUtilityFacetVersion });

    // Change the containing EAR to WAS V7, if it exists, regardless of what it is now. Otherwise change this project.
    IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
    IRuntime was70Runtime = ServerUtils.getWebSphereV7StubRuntime();
    // Stays null when the project is referenced by at least one EAR. For example, with two
    // referencing EARs both get the V7 runtime, and the call below passes null for this project's
    // runtime.
    IRuntime targetRuntime = null;
    if (earProjects.length > 0) {
      for(IProject earProject : earProjects){
        modifyRuntimeAndFacets(earProject, was70Runtime, null, null);
      }
    } else {
      targetRuntime = was70Runtime;
    }

    // Second pass on the project itself: installs the Java 6 facet and again lists the four WSFP
    // facets for removal.
    modifyRuntimeAndFacets(project_, targetRuntime, new IProjectFacetVersion[] { JavaFacetUtils.JAVA_60 },
        new IProjectFacetVersion[] { wsfpWebFacetVersion, wsfpAppClientFacetVersion, wsfpEjbFacetVersion,
            wsfpUtilityFacetVersion });

    // add an import declaration if needed
    if (autoImportTypeName_ != null) {
      final IDocument fDocument = document;
      // The import edit runs later on the display thread through asyncExec, so it takes effect
      // after apply has returned. The document is captured through the final local above.
      PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
        public void run() {

          try {
            // Builds the rewrite from the invocation context's AST and passes no progress monitor
            // to rewriteImports.
            ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
            rewrite.addImport(autoImportTypeName_);
            TextEdit edit = rewrite.rewriteImports(null);
            edit.apply(fDocument);

            // The full build is scheduled only after the import edit has been applied without an
            // exception.
            JavaFacetUtils.scheduleFullBuild(project_);
          } catch (CoreException e) {
            Activator.getDefault().getLog().log(
                StatusUtils.errorStatus("CoreException in Convert61To70Proposal.apply()", e));
          } catch (BadLocationException e) {
            Activator.getDefault().getLog().log(
                StatusUtils.errorStatus("BadLocationException in Convert61To70Proposal.apply()", e));
          }
        }
      });
    }

    // Add the scan policy attribute and remove the annotation markers
    try {
      // The attribute is added before the markers are removed. If it throws, no markers are
      // deleted.
      ScanPolicyUtils.addScanPolicyAttribute(project_);
      // Finds markers of this type and its subtypes on the project and every resource beneath it.
      IMarker[] markersToDelete = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker",
          true, IResource.DEPTH_INFINITE);
      for(IMarker m : markersToDelete){
        m.delete();
      }
    } catch (IOException e) {
      Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in Convert61To70Proposal.apply()", e));
    } catch (CoreException e) {
      Activator.getDefault().getLog().log(
          StatusUtils.errorStatus("CoreException in Convert61To70Proposal.apply()", e));
    }
  }

  @Override
  public Point getSelection(IDocument document) {
    // Reports the context's original selection offset and length as the selection after the
    // proposal is applied.
    return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
  }
}
