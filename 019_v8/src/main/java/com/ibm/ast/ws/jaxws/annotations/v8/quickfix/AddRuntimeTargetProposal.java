/*
 * Implements a Java editor quick fix that targets a project at the WebSphere v8 stub runtime and
 * adds facets, imports and a scan policy. The constructor gathers a facet list that always starts
 * with Java 6, along with a list of type names to import. apply hands the facets to a runtime
 * facets modifier and sets the runtime on the referencing EARs or on the project itself. It then
 * queues the import rewrite on the UI thread, adds the scan policy and clears annotation markers.
 * Subclasses may extend both lists through the protected members before calling apply.
 */
package com.ibm.ast.ws.jaxws.annotations.v8.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v8.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v8.plugin.Activator;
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
 * Proposal for adding the new WebSphere v8 runtime target
 */
public class AddRuntimeTargetProposal implements IJavaCompletionProposal {

  private IProject project_;
  /**
   * Protected so subclasses can queue more imports before apply reads the list.
   */
  protected ArrayList<String> autoImportTypeNames_;
  protected IInvocationContext context_;
  private int relevance_;
  /**
   * Facets passed to the modifier in apply; Java 6 is always the first entry.
   */
  private ArrayList<IProjectFacetVersion> wasFacetVersions_;

  public AddRuntimeTargetProposal(
      IProject project,
      IProjectFacetVersion[] wasFacetVersions,
      String autoImportTypeName,
      IInvocationContext context,
      int relevance) {
    project_ = project;
    autoImportTypeNames_ = new ArrayList<String>();
    // A null type name leaves the import list empty, so apply skips the import rewrite.
    if (autoImportTypeName != null) {
      autoImportTypeNames_.add(autoImportTypeName);
    }
    context_ = context;
    relevance_ = relevance;
    wasFacetVersions_ = new ArrayList<IProjectFacetVersion>();
    wasFacetVersions_.add(JavaFacetUtils.JAVA_60);
    addFacetVersions(wasFacetVersions);
  }

  public int getRelevance() {
    return relevance_;
  }

  /**
   * Null input is ignored; entries are appended without any check for duplicates.
   */
  protected void addFacetVersions(IProjectFacetVersion[] facetVersions) {
    if (facetVersions != null) {
      for (IProjectFacetVersion facetVersion : facetVersions) {
        wasFacetVersions_.add(facetVersion);
      }
    }
  }

  /**
   * Wraps one modifier run; any failure is logged and swallowed, so apply goes on with its next
   * step.
   */
  private void addRuntimeAndFacets(
      IProject project,
      IRuntime runtime,
      IProjectFacetVersion[] projectFacetVersions) {
    try {
      WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(
          project,
          runtime,
          projectFacetVersions,
          null);
      adder.execute();
    } catch (InvocationTargetException e) {
      Activator
          .getDefault()
          .getLog()
          .log(
              StatusUtils.errorStatus(
                  "InvocationTargetException in AddWasV8RuntimeTargetProposal.addRuntimeAndFacets()", //$NON-NLS-1$
                  e));
    } catch (InterruptedException e) {
      Activator
          .getDefault()
          .getLog()
          .log(
              StatusUtils.errorStatus(
                  "InterruptedException in AddWasV8RuntimeTargetProposal.addRuntimeAndFacets", //$NON-NLS-1$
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
    /**
     * This method does the following:
     * - upgrades project
     * - upgrade referencing EARs
     * - add imports
     * - add scan policy if needed
     * - delete markers
     */
    // Add any specified facets to the project
    if (wasFacetVersions_ != null) {
      // The list is set in the constructor, so this always runs; the facets are added with a null
      // runtime, and the runtime is set in the steps below.
      IProjectFacetVersion[] wasFacetVersions = new IProjectFacetVersion[wasFacetVersions_.size()];
      wasFacetVersions_.toArray(wasFacetVersions);
      addRuntimeAndFacets(
          project_,
          null,
          wasFacetVersions);
    }
    // Find any ears that use the project and also add to those
    IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
    IRuntime was8Runtime = ServerUtils.getWebSphereV8StubRuntime();
    // When EARs reference the project, only they receive the runtime; the project itself gets it
    // only in the else branch.
    if (earProjects.length > 0) {
      for (IProject earProject : earProjects) {
        addRuntimeAndFacets(
            earProject,
            was8Runtime,
            null);
      }
    } else {
      // this is a project without earProjects, set it as the target runtime
      addRuntimeAndFacets(
          project_,
          was8Runtime,
          null);
    }

    // Add imports
    if (autoImportTypeNames_.size() > 0) {
      final IDocument fDocument = document;
      // asyncExec queues the rewrite on the display thread and returns at once, so the scan policy
      // and marker steps below run before the imports are inserted.
      PlatformUI.getWorkbench().getDisplay().asyncExec(
          new Runnable() {
            public void run() {
              try {
                // true keeps the unit's existing imports in the rewrite; each queued name is then
                // added, and the resulting edit is applied to the editor document.
                ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
                for (String autoImportTypeName : autoImportTypeNames_) {
                  rewrite.addImport(autoImportTypeName);
                }
                TextEdit edit = rewrite.rewriteImports(null);
                edit.apply(fDocument);
                // Reached only after the edit succeeds, so the project is rebuilt with the new
                // imports.
                JavaFacetUtils.scheduleFullBuild(project_);
              } catch (CoreException e) {
                Activator
                    .getDefault()
                    .getLog()
                    .log(
                        StatusUtils.errorStatus(
                            "CoreException in AddWasV8RuntimeTargetProposal.apply()", //$NON-NLS-1$ 
                            e));
              } catch (BadLocationException e) {
                Activator
                    .getDefault()
                    .getLog()
                    .log(
                        StatusUtils.errorStatus(
                            "BadLocationException in AddWasV8RuntimeTargetProposal.apply()", //$NON-NLS-1$
                            e));
              }
            }
          });
    }

    // if needed, add the scan policy
    try {
      // Adds the scan policy attribute only when ScanPolicyUtils reports a pre-JEE module; an
      // IOException here skips the marker deletion below.
      if (ScanPolicyUtils.isPreJEEModule(project_)) {
        ScanPolicyUtils.addScanPolicyAttribute(project_);
      }
      // true also matches subtypes of the marker type, and DEPTH_INFINITE searches every resource
      // in the project.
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
                  "IOException in AddWasV8RuntimeTargetProposal.apply()", //$NON-NLS-1$
                  e));
    } catch (CoreException e) {
      Activator
          .getDefault()
          .getLog()
          .log(
              StatusUtils.errorStatus(
                  "CoreException in AddWasV8RuntimeTargetProposal.apply()", //$NON-NLS-1$
                  e));
    }
  }

  public String getAdditionalProposalInfo() {
    return Messages.TEXT_ADD_WASV8_RUNTIME_TARGET_QF_ADD_INFO;
  }

  public IContextInformation getContextInformation() {
    return null;
  }

  public String getDisplayString() {
    return Messages.TEXT_ADD_WASV8_RUNTIME_TARGET_QF_INFO;
  }

  public Image getImage() {
    return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif"); //$NON-NLS-1$
  }

  public Point getSelection(IDocument document) {
    // Null tells the editor not to set a new selection after the proposal is applied.
    return null;
  }
}
