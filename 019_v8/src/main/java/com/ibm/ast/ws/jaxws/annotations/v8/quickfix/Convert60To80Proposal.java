/*
 * Quick-fix proposal that, when applied, moves a project onto the v8 stub runtime from ServerUtils
 * and the Java 6 facet. It can also add an import to the open document, set a scan-policy
 * attribute, delete annotation markers and start a background annotation scan. apply drives every
 * step. Runtime and facet changes go through addRuntimeAndFacets, which logs failures instead of
 * throwing them, so later steps still run. The import edit runs later on the UI thread. The scan
 * job uses the three categories filled in by the constructor.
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

/**
 * 
 * QuickFix to convert a project to support JAX-WS
 * 
 */
public class Convert60To80Proposal implements IJavaCompletionProposal {

	private IProject project_;

	private String autoImportTypeName_;

	private IInvocationContext context_;

	private int relevance_;

	/**
	 * Category ids set in the constructor and handed to the finder scanning job at the end of
	 * apply.
	 */
	private List<String> ANNOTATION_CATEGORIES;

	/**
	 * autoImportTypeName may be null, in which case apply adds no import and schedules no full
	 * build.
	 */
	public Convert60To80Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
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

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getAdditionalProposalInfo()
	 */
	public String getAdditionalProposalInfo() {
		return Messages.TEXT_ADD_JWS21_QF_ADD_INFO;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getContextInformation()
	 */
	public IContextInformation getContextInformation() {
		// No context information is offered, so callers get null here.
		return null;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getDisplayString()
	 */
	public String getDisplayString() {
		return Messages.TEXT_ADD_JWS21_QF_INFO;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getImage()
	 */
	public Image getImage() {
		return JavaUI.getSharedImages().getImage(org.eclipse.jdt.ui.ISharedImages.IMG_OBJS_LIBRARY);
	}

	// add the WAS V8 runtime and facets specified
	private void addRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] facetVersions) {
		try {
			// Callers pass null facetVersions for EAR projects, and a null runtime for the target
			// project when it is referenced by EARs.
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, facetVersions, null);
			adder.execute();
		} catch (InterruptedException e) {
			// Every failure is logged to the plug-in log and swallowed, so apply continues even if
			// the runtime or facet change did not happen.
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in Convert60To80Proposal.addRuntimeAndFacets()", e));
		} catch (InvocationTargetException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in Convert60To80Proposal.addRuntimeAndFacets()", e));
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}

	/*
	 * Convert requires a WAS v8 stub runtime to be available. 
	 */
	public static boolean arePrereqsSatisfied() {
		// True exactly when the stub runtime lookup returns non-null; apply itself does not repeat
		// this check.
		if (ServerUtils.getWebSphereV8StubRuntime() != null) {
			return true;
		}
		return false;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#apply(org.eclipse.jface.text.IDocument)
	 */
	public void apply(final IDocument document) {
		// If the target project is referenced by EAR projects, add the WAS v8
		// runtime to those EARs. Otherwise add the runtime to the project
		// itself. Then update the project's Java facet to 6.
		IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
		// May be null if the caller skipped arePrereqsSatisfied.
		IRuntime was80Runtime = ServerUtils.getWebSphereV8StubRuntime();
		IRuntime targetProjectRuntime = null;
		// For example, with two referencing EARs each EAR gets the runtime with no facets, then
		// the project gets a null runtime plus Java 6. With no EARs, the project gets both in one
		// call.
		if (earProjects.length > 0) {
			for (IProject earProject : earProjects) {
				addRuntimeAndFacets(earProject, was80Runtime, null);
			}
		} else {
			targetProjectRuntime = was80Runtime;
		}

		// Update facet
		addRuntimeAndFacets(project_, targetProjectRuntime, new IProjectFacetVersion[] { JavaFacetUtils.JAVA_60 });

		if (autoImportTypeName_ != null) {
			// Add the import in the UI thread
			final IDocument appliedDocument = document;
			// asyncExec queues the work on the display thread, so apply returns before the import
			// is added.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

				public void run() {

					try {

						// The import rewrite is built from the invocation context's AST root; true
						// keeps the existing imports.
						ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
						rewrite.addImport(autoImportTypeName_);
						// The resulting edit is applied to the document captured before the
						// runnable was queued.
						TextEdit edit = rewrite.rewriteImports(null);
						edit.apply(appliedDocument);
						
						
						//finally rebuild the project
						JavaFacetUtils.scheduleFullBuild(project_);

					} catch (CoreException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert60To80Proposal.apply()", e));
					} catch (BadLocationException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in Convert60To80Proposal.apply()", e));
					}
				}
			});
		}

		// Scan policy and marker deletion share one try block, so an exception from the
		// scan-policy update leaves the markers in place.
		try {
			//update scan-policy for project
			ScanPolicyUtils.addScanPolicyAttribute(project_);

			//delete the markers
			IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);

			// findMarkers used includeSubtypes true and DEPTH_INFINITE, so markers of that type on
			// the project and all its descendants are deleted.
			for (IMarker m : markers) {
				m.delete();
			}
		} catch (IOException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in Convert60To80Proposal.apply()", e));
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert60To80Proposal.apply()", e));
		}

		//start the finder job
		Job job = FinderCore.createScanningJob(new IProject[] { project_ }, ANNOTATION_CATEGORIES);
		// A system job is hidden from the progress UI; schedule(1000) starts it after a one-second
		// delay.
		job.setSystem(true);
		job.schedule(1000);
	}

	public Point getSelection(IDocument document) {
		// Returns the original invocation selection, unchanged by the proposal.
		return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
	}

}
