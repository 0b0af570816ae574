/*
 * A quick-fix proposal that moves a project off four WebSphere feature-pack facets and onto the
 * WebSphere 8 stub runtime, adding the Java 6 facet. When applied, it removes the facets, then
 * retargets either the referencing EAR projects or the project itself. It may then queue an import
 * insertion on the UI thread, add a scan policy attribute, and delete the web service annotation
 * markers. Checked exceptions from each step are logged to the plugin log rather than thrown, so
 * later steps still run. Callers can use arePrereqsSatisfied to check that the stub runtime exists
 * before offering the proposal.
 */
package com.ibm.ast.ws.jaxws.annotations.v8.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v8.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v8.plugin.Activator;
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

/**
 * Quick fix proposal that moves the project to the WebSphere 8.0 runtime,
 * removing the web services feature pack facets.
 */
public class Convert61To80Proposal implements IJavaCompletionProposal {
	
	private IProject project_;
	/**
	 * Type name passed to ImportRewrite.addImport after conversion; when null, no import is added
	 * and no asynchronous task is queued.
	 */
	private String autoImportTypeName_;
	/**
	 * Supplies the AST root for the import rewrite and the offset and length returned by
	 * getSelection.
	 */
	private IInvocationContext context_;
	private int relevance_;
	
	/**
	 * Class constructor.
	 * @param project The project to convert.
	 * @param relevance The relevance
	 */
	public Convert61To80Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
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
		return null;
	}

	@Override
	public String getDisplayString() {
		return Messages.TEXT_ADD_JWS21_QF_INFO;
	}

	@Override
	public Image getImage() {
		return JavaUI.getSharedImages().getImage(org.eclipse.jdt.ui.ISharedImages.IMG_OBJS_LIBRARY);
	}
	
	/**
	 * Add or remove the specified runtime and facets
	 */
	private void modifyRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] facets, IProjectFacetVersion[] facetsToUninstall)  {
		// Checked failures are logged here instead of rethrown, so apply carries on with its next
		// modification even if this one fails.
		try {
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, facets, facetsToUninstall);
    		adder.execute();
		} catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in Convert61To80Proposal.addRuntimeAndFacets()", e)); //$NON-NLS-1$
		} catch (InvocationTargetException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in Convert61To80Proposal.addRuntimeAndFacets()", e)); //$NON-NLS-1$
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}
	
	/**
	 * True only when a WebSphere 8 stub runtime is found; apply fetches the same runtime and hands
	 * it to the modifier without a null check.
	 */
	public static boolean arePrereqsSatisfied() {
		return (ServerUtils.getWebSphereV8StubRuntime() != null);
	}
	
	@Override
	public void apply(IDocument document) {
		// Final local so the asynchronous import runnable below can capture the document.
		final IDocument fDocument=document;
		IProjectFacetVersion wsfpWebFacetVersion = FacetUtilities.getFacetVersion("com.ibm.websphere.wsfp.web", "1.0");
		IProjectFacetVersion wsfpAppClientFacetVersion = FacetUtilities.getFacetVersion("com.ibm.websphere.wsfp.appclient", "1.0");
		IProjectFacetVersion wsfpEjbFacetVersion = FacetUtilities.getFacetVersion("com.ibm.websphere.wsfp.ejb", "1.0");
		IProjectFacetVersion wsfpUtilityFacetVersion = FacetUtilities.getFacetVersion("com.ibm.websphere.wsfp.utility", "1.0");
		// First pass on the module: no runtime and no facets to add, only the four feature-pack
		// facets to uninstall.
		modifyRuntimeAndFacets(project_, null, null, new IProjectFacetVersion[] {wsfpWebFacetVersion,
																				wsfpAppClientFacetVersion,
																				wsfpEjbFacetVersion,
																				wsfpUtilityFacetVersion}); // remove the feature pack facets
		
		IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
		IRuntime was80Runtime = ServerUtils.getWebSphereV8StubRuntime();
		IRuntime targetRuntime = null;
		// With referencing EARs, each EAR gets the WebSphere 8 runtime and targetRuntime stays
		// null for the module. With none, the module itself gets the runtime. For example, two
		// EARs lead to two EAR calls plus one module call with a null runtime.
		if (earProjects.length > 0) {
			for (IProject earProject : earProjects) {
				modifyRuntimeAndFacets(earProject, was80Runtime, null, null);
			}
		}
		else {
			targetRuntime = was80Runtime;
		}
		
		// Second pass on the module installs Java 6 and again lists the feature-pack facets for
		// removal.
		modifyRuntimeAndFacets(project_, targetRuntime, new IProjectFacetVersion[] {JavaFacetUtils.JAVA_60}, new IProjectFacetVersion[] {wsfpWebFacetVersion,
																						wsfpAppClientFacetVersion,
																						wsfpEjbFacetVersion,
																						wsfpUtilityFacetVersion});
		
		// add auto-import statement if relevant
		if (autoImportTypeName_ != null) {
			// asyncExec runs the import edit later on the display thread, after apply has
			// returned. The document and the AST root from context_ are used at that later time.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {
						ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
						rewrite.addImport(autoImportTypeName_);	
						// A null progress monitor is passed, and the returned edit is applied to
						// the captured document.
						TextEdit changeRange = rewrite.rewriteImports(null);
	    				changeRange.apply(fDocument);
	    				// The full build is scheduled only after the import edit succeeds; an
	    				// exception from the rewrite skips it.
	    				JavaFacetUtils.scheduleFullBuild(project_);
					} catch (CoreException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert61To80Proposal.apply()", e)); //$NON-NLS-1$
					} catch (BadLocationException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in Convert61To80Proposal.apply()", e)); //$NON-NLS-1$
					}
				}
			});
		}
		
		try {
			// add the scan policy attribute, then clear the annotation markers
			ScanPolicyUtils.addScanPolicyAttribute(project_);
			// The search includes subtypes of the marker type and all descendant resources. If
			// addScanPolicyAttribute throws, the markers are left in place.
			IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
			for (IMarker m : markers) {
				m.delete();
			}
		}
		catch (IOException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in Convert61To80Proposal.apply()", e)); //$NON-NLS-1$
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert61To80Proposal.apply()", e)); //$NON-NLS-1$
		}		
	}

	@Override
	public Point getSelection(IDocument document) {
		// Returns the selection from the invocation context unchanged, so the caret and selection
		// stay where the quick fix was invoked.
		return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
	}
}
