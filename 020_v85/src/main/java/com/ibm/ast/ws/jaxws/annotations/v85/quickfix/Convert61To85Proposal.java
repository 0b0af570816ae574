/*
 * Implements a Java editor quick-fix proposal that moves a project onto the WebSphere 8.5 stub
 * runtime. When applied, it removes four WSFP facets at version 1.0, sets the 8.5 runtime on each
 * EAR that references the project, or on the project itself if no EAR does, and adds the Java 6.0
 * facet. It can then queue an import on the UI thread, add a scan policy attribute and delete the
 * project's JAX-WS annotation markers. Each runtime and facet change goes through
 * modifyRuntimeAndFacets, which logs failures instead of throwing, so later steps still run after
 * an earlier one fails.
 */
package com.ibm.ast.ws.jaxws.annotations.v85.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v85.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v85.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.WSFPFacetConstantsProxy;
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

/**
 * Quick fix proposal to move a project to the WebSphere 8.5 runtime.
 * 
 */
@SuppressWarnings("restriction")
public class Convert61To85Proposal implements IJavaCompletionProposal {
	
	/**
	 * Project whose facets, runtime, markers and scan policy apply changes.
	 */
	private IProject project_;
	/**
	 * Fully qualified type to import after conversion; when null, apply adds no import and
	 * schedules no build.
	 */
	private String autoImportTypeName_;
	/**
	 * Supplies the AST root for the import rewrite and the selection reported by getSelection.
	 */
	private IInvocationContext context_;
	/**
	 * Returned unchanged by getRelevance to rank this proposal among others.
	 */
	private int relevance_;

	public Convert61To85Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
		project_ = project;
		autoImportTypeName_ = autoImportTypeName;
		context_ = context;
		relevance_ = relevance;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getRelevance()
	 */
	public int getRelevance() {
		return this.relevance_;
	}

	/**
	 * Returns additional information for this proposal.
	 * 
	 */
	public String getAdditionalProposalInfo() {
		return Messages.TEXT_ADD_JWS21_QF_ADD_INFO;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getContextInformation()
	 */
	public IContextInformation getContextInformation() {
		return null;
	}

	/**
	 * The string that is displayed in the Java completion proposal popup window.
	 */
	public String getDisplayString() {
		return Messages.TEXT_ADD_JWS21_QF_INFO;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getImage()
	 */
	public Image getImage() {
		return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif");
	}
	
	/**
	 * Modify the runtime and facets on the given project.
	 */
	private void modifyRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] facetVersions,
			IProjectFacetVersion[] facetVersionsToRemove) {
		try {
			// apply passes null for the runtime or for either facet array in some calls; how null
			// is handled is up to WasRuntimeFacetsModifier.
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, facetVersions, facetVersionsToRemove);
			adder.execute();
		}
		catch (InterruptedException e) {
			// All three exception kinds are logged and swallowed, so callers in apply never see a
			// failure and go on to the next step.
			Activator.getDefault().getLog().log(
					StatusUtils.errorStatus("InterruptedException in Convert61To85Proposal.addRuntimeAndFacets()", e));
		}
		catch (InvocationTargetException e) {
			Activator.getDefault().getLog().log(
					StatusUtils.errorStatus("InvocationTargetException in Convert61To85Proposal.addRuntimeAndFacets()", e));
		}
		catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}

	public static boolean arePrereqsSatisfied() {
		// True only when a WebSphere 8.5 stub runtime is found, so callers can offer this proposal
		// only when conversion can succeed.
		if (ServerUtils.getWebSphereV85StubRuntime() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Modify the runtime on the project to be a V8.5 runtime and modify facets to match.
	 * 
	 * This prefers to upgrade the related EAR to the 8.5 runtime.
	 */
	public void apply(IDocument document) {
		// Looks up version 1.0 of each WSFP facet; the same four versions are removed again in the
		// final project call.
		IProjectFacetVersion wsfpWebFacetVersion = FacetUtilities.getFacetVersion(
				WSFPFacetConstantsProxy.WSFP_WEB_FACET_ID, "1.0");
		IProjectFacetVersion wsfpAppClientFacetVersion = FacetUtilities.getFacetVersion(
				WSFPFacetConstantsProxy.WSFP_APP_CLIENT_FACET_ID, "1.0");
		IProjectFacetVersion wsfpEjbFacetVersion = FacetUtilities.getFacetVersion(
				WSFPFacetConstantsProxy.WSFP_EJB_FACET_ID, "1.0");
		IProjectFacetVersion wsfpUtilityFacetVersion = FacetUtilities.getFacetVersion(
				WSFPFacetConstantsProxy.WSFP_UTILITY_FACET_ID, "1.0");
		// remove wsfp facets
		modifyRuntimeAndFacets(project_, null, null, 
				new IProjectFacetVersion[] {wsfpWebFacetVersion, wsfpAppClientFacetVersion, wsfpEjbFacetVersion, wsfpUtilityFacetVersion});
		
		// Decides where the runtime goes: the referencing EARs if any exist, otherwise the project
		// itself.
		IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
		IRuntime was85Runtime = ServerUtils.getWebSphereV85StubRuntime();
		
		IRuntime targetRuntime = null;
		// For example, with two referencing EARs both get the 8.5 runtime, targetRuntime stays
		// null, and the project call below passes a null runtime.
		if (earProjects.length > 0) {
			for (IProject earProject : earProjects) {
				modifyRuntimeAndFacets(earProject, was85Runtime, null, null);
			}
		}
		else {
			targetRuntime = was85Runtime;
		}
		
		// Adds the Java 6.0 facet, sets targetRuntime on the project and removes the WSFP facets a
		// second time.
		modifyRuntimeAndFacets(project_, targetRuntime, new IProjectFacetVersion[] {JavaFacetUtils.JAVA_60}, 
				new IProjectFacetVersion[] {wsfpWebFacetVersion, wsfpAppClientFacetVersion, wsfpEjbFacetVersion, wsfpUtilityFacetVersion});

		
		if (autoImportTypeName_ != null) {
			final IDocument fDocument = document;
			// asyncExec runs the import edit later on the display thread, so apply returns before
			// the import is added and the build is scheduled.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {					
						// Rewrites imports against the editor's AST root; rewriteImports receives
						// no progress monitor.
						ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
						rewrite.addImport(autoImportTypeName_);
						
						TextEdit edit = rewrite.rewriteImports(null);
						// Edits the same document apply received, captured in fDocument so the
						// runnable can reach it.
						edit.apply(fDocument);
						
						// issue a full build.
						JavaFacetUtils.scheduleFullBuild(project_);
						
					}
					catch (CoreException e) {
						Activator.getDefault().getLog().log(
								StatusUtils.errorStatus("CoreException in Convert61To85Proposal.apply()", e));			
					}
					catch (BadLocationException e) {
						Activator.getDefault().getLog().log(
								StatusUtils.errorStatus("BadLocationException in Convert61To85Proposal.apply()", e));				
					}
				}
			});
		}

		// Add the scan policy attribute and delete any JAX-WS annotation markers.
		try {
			// If adding the scan policy throws, the markers below are not deleted, because both
			// steps share this try block.
			ScanPolicyUtils.addScanPolicyAttribute(project_);
			
			// Subtype markers across all resources in the project are included, so every
			// annotation marker under the project is removed.
			IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
			for (IMarker m: markers) {
				m.delete();
			}
		}
		catch (IOException e) {
			Activator.getDefault().getLog().log(
					StatusUtils.errorStatus("IOException in Convert61To85Proposal.apply()", e));			
		}
		catch (CoreException e) {
			Activator.getDefault().getLog().log(
					StatusUtils.errorStatus("CoreException in Convert61To85Proposal.apply()", e));
		}
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getSelection(org.eclipse.jface.text.IDocument)
	 */
	public Point getSelection(IDocument document) {
		// Reports the context's original selection offset and length unchanged, since the proposal
		// moves no caret.
		return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
	}

}
