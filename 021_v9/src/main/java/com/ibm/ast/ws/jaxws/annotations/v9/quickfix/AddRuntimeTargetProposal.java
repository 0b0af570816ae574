package com.ibm.ast.ws.jaxws.annotations.v9.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v9.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v9.plugin.Activator;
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
 * Utility that registers WAS 9.0 runtime and facets, if missing, then optionally auto-imports a relative class.
 */
public class AddRuntimeTargetProposal implements IJavaCompletionProposal {
	private IProject project_;
	protected ArrayList<String> autoImportTypeNames_;
	protected IInvocationContext context_;
	private int relevance_;
	private ArrayList<IProjectFacetVersion> wasFacetVersions_;

	/**
	 * Constructor
	 * 
	 * @param project
	 *            a reference to the project
	 * @param autoImportTypeName
	 *            the name of a type to auto import
	 * @param context
	 *            a reference to context information
	 */
	public AddRuntimeTargetProposal(IProject project, IProjectFacetVersion[] wasFacetVersions, String autoImportTypeName, IInvocationContext context, int relevance) {
		project_ = project;
		autoImportTypeNames_ = new ArrayList<String>();
		if (autoImportTypeName != null) {
			autoImportTypeNames_.add(autoImportTypeName);
		}
		context_ = context;
		relevance_ = relevance;
		wasFacetVersions_ = new ArrayList<IProjectFacetVersion>();
		// JAVA_60 is always first, so wasFacetVersions_ is never empty and apply always adds
		// facets.
		wasFacetVersions_.add(JavaFacetUtils.JAVA_60);
		addFacetVersions(wasFacetVersions);
	}

	/**
	 * Gets the relevance.
	 * 
	 * @return the annotation relevance
	 */
	public int getRelevance() {
		return relevance_;
	}
	
	/**
	 * A null array is ignored; duplicates are kept, since the list is not checked for existing
	 * entries.
	 */
	protected void addFacetVersions(IProjectFacetVersion[] wasFacetVersions){
		if (wasFacetVersions != null){
			for (IProjectFacetVersion facetVersion : wasFacetVersions){
				wasFacetVersions_.add(facetVersion);
			}
		}
	}
	
	private void addRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] projectFacetVersions)
	{
		try {
			// A null runtime adds facets only, and null facet versions target the runtime only;
			// apply relies on both.
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, projectFacetVersions, null);
			adder.execute();
		} catch (InvocationTargetException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in AddWasV9RuntimeTargetProposal.addRuntimeAndFacets()", e)); //$NON-NLS-1$
		} catch (InterruptedException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in AddWasV9RuntimeTargetProposal.addRuntimeAndFacets", e)); //$NON-NLS-1$
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}
	
	/**
	 * Returns whether the WAS 9.0 prereqs are ready.
	 * 
	 * @return true if they're ready
	 */
	public static boolean arePrereqsSatisfied(){
		// True only when a WAS 9 stub runtime is defined in the workspace.
		return ServerUtils.getWebSphereV9StubRuntime() != null;
	}

	/**
	 * Applies the proposal.
	 * 
	 * @param document
	 *            a reference to the document
	 */
	public void apply(IDocument document) {
		// Facets go on first, with no runtime, so this project gets its facets even when the
		// runtime is then targeted on its EARs.
		if (wasFacetVersions_ != null){
			IProjectFacetVersion[] wasFacetVersions = new IProjectFacetVersion[wasFacetVersions_.size()];
			wasFacetVersions_.toArray(wasFacetVersions);
			addRuntimeAndFacets(project_, null, wasFacetVersions);
		}
		//Get the EARs 
		IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
		//Pick the WAS 9 runtime.
		IRuntime was9Runtime = ServerUtils.getWebSphereV9StubRuntime();
		//If there are EARs, target the runtime on the EARs; this project only got its facets above, where passing 'null'
		//for the runtime avoids runtime targeting.
		if (earProjects.length > 0){
			for (IProject earProject : earProjects){
				addRuntimeAndFacets(earProject, was9Runtime, null);
			}
		} else { //If there are no EARs, then use the runtime supplied.
			addRuntimeAndFacets(project_, was9Runtime, null);
		}
		//Add the imports for the auto-import types.
		if (autoImportTypeNames_.size() > 0){
			final IDocument fDocument = document;
			// The import rewrite runs later on the UI thread, so it may apply after the scan
			// policy and marker steps below.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable(){
				public void run() {
					try {						
						// Reads the AST captured with the invocation, so the document must be
						// unchanged until this runs or the edit may land at stale offsets.
						ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
						for (String autoImportTypeName : autoImportTypeNames_){
							rewrite.addImport(autoImportTypeName);
						}
						TextEdit edit = rewrite.rewriteImports(null);
						edit.apply(fDocument);
						// The full build is scheduled only when the import edit succeeds.
						JavaFacetUtils.scheduleFullBuild(project_);
					} catch (CoreException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in AddWasV9RuntimeTargetProposal.apply()", e)); //$NON-NLS-1$
					} catch (BadLocationException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in AddWasV9RuntimeTargetProposal.apply()", e)); //$NON-NLS-1$
					}
				}
			});
		}
		//After conversion we need to make sure that the scan policy attribute is set on modules using a pre-Java EE version.
		try{
			// Only pre Java EE modules get the attribute here, unlike Convert70To90Proposal, which
			// always adds it.
			boolean preJEE =  ScanPolicyUtils.isPreJEEModule(project_);
			if (preJEE){
				ScanPolicyUtils.addScanPolicyAttribute(project_);
			}
			//Also delete any old markers.
			IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
			for (IMarker m : markers){
				m.delete();
			}
		}
		catch(IOException e){
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in AddWasV9RuntimeTargetProposal.apply()", e)); //$NON-NLS-1$
		} catch (CoreException e){
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in AddWasV9RuntimeTargetProposal.apply()", e)); //$NON-NLS-1$
		}
	}

	/**
	 * Gets the additional Proposal information.
	 * 
	 * @return the information description
	 */
	public String getAdditionalProposalInfo() {
		return Messages.TEXT_ADD_WASV9_RUNTIME_TARGET_QF_ADD_INFO;
	}

	/**
	 * Gets the context information.
	 * 
	 * @return the context information
	 */
	public IContextInformation getContextInformation() {
		return null;
	}

	/**
	 * Gets the display string.
	 * 
	 * @return the display string
	 */
	public String getDisplayString() {
		return Messages.TEXT_ADD_WASV9_RUNTIME_TARGET_QF_INFO;
	}
	
	/**
	 * Gets the icon for this quick fix.
	 * 
	 * @return an image
	 */
	public Image getImage() {
		return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif"); //$NON-NLS-1$
	}

	/**
	 * Gets the selection.
	 * 
	 * @param document
	 *            a reference to the document containing the annotation
	 * @return annotation selection
	 */
	public Point getSelection(IDocument document) {
		return null;
	}
}
