package com.ibm.ast.ws.jaxws.annotations.v9.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v9.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v9.plugin.Activator;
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
 * Utility that registers WAS 9.0 runtime/facets, optionally auto-imports a relative class and launches a project/annotation scan.
 */
public class Convert70To90Proposal implements IJavaCompletionProposal {
	private IProject project_;
	private String autoImportTypeName_;
	private IInvocationContext context_;
	private int relevance_;
	/**
	 * Only these categories are rescanned after conversion.
	 */
	private List<String> ANNOTATION_CATEGORIES;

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
	public Convert70To90Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
		project_ = project;
		autoImportTypeName_ = autoImportTypeName;
		context_ = context;
		relevance_ = relevance;
		ANNOTATION_CATEGORIES = new ArrayList<String>();
		ANNOTATION_CATEGORIES.add("jaxws.service"); //$NON-NLS-1$
		ANNOTATION_CATEGORIES.add("jaxws.sei"); //$NON-NLS-1$
		ANNOTATION_CATEGORIES.add("jaxws.client"); //$NON-NLS-1$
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
	 * Gets the additional Proposal information.
	 * 
	 * @return the information description
	 */
	public String getAdditionalProposalInfo() {
		return Messages.TEXT_ADD_JWS21_QF_ADD_INFO;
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
		return Messages.TEXT_ADD_JWS21_QF_INFO;
	}
	
	/**
	 * Gets the icon for this quick fix.
	 * 
	 * @return an image
	 */
	public Image getImage() {
		return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif"); //$NON-NLS-1$
	}
	
	private void addRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] projectFacetVersions)
	{
		try {
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, projectFacetVersions, null);
			adder.execute();
		} catch (InterruptedException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in Convert70To90Proposal.addRuntimeAndFacets()", e)); //$NON-NLS-1$
		} catch (InvocationTargetException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in Convert70To90Proposal.addRuntimeAndFacets()", e)); //$NON-NLS-1$
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}
	
	/**
	 * Returns whether the prereqs are satisfied.
	 * 
	 * @return true if so, false otherwise
	 */
	public static boolean arePrereqsSatisfied(){
		return ServerUtils.getWebSphereV9StubRuntime() != null;
	}

	/**
	 * Applies the proposal.
	 * 
	 * @param document
	 *            a reference to the document
	 */
	public void apply(IDocument document) {
		//Get the EARs referencing this project
		IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
		//Get the WAS 9 runtime
		IRuntime was90Runtime = ServerUtils.getWebSphereV9StubRuntime(); 
		//Add the runtime to the ears, or this project.
		IRuntime targetProjectRuntime = null;
		if (earProjects.length > 0){
			for (IProject earProject : earProjects){
				//Add this runtime to the EAR
				addRuntimeAndFacets(earProject, was90Runtime, null);
			}
		} else{
			//No EAR, so add it to this project
			targetProjectRuntime = was90Runtime;
		}
		// Java 6 facet is added with no runtime when EARs exist, so the runtime stays only on the
		// EARs.
		addRuntimeAndFacets(project_, targetProjectRuntime, new IProjectFacetVersion[]{JavaFacetUtils.JAVA_60});
		//Add the import for the auto-import type.
		if (autoImportTypeName_ != null){
			final IDocument fDocument = document;
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable(){
				public void run() {
					try {						
						ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
						rewrite.addImport(autoImportTypeName_);
						TextEdit edit = rewrite.rewriteImports(null);
						edit.apply(fDocument);
						JavaFacetUtils.scheduleFullBuild(project_);
					} catch (CoreException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert70To90Proposal.apply()", e)); //$NON-NLS-1$
					} catch (BadLocationException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in Convert70To90Proposal.apply()", e)); //$NON-NLS-1$
					}
				}
			});
		}
		//After conversion we need to make sure that the scan policy attribute is set, then delete any old markers.
		try {
			// Added unconditionally, whatever the module's Java EE level.
			ScanPolicyUtils.addScanPolicyAttribute(project_);
			IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
			for (IMarker m : markers){
				m.delete();
			}
		} catch (IOException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in Convert70To90Proposal.apply()", e)); //$NON-NLS-1$
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Convert70To90Proposal.apply()", e)); //$NON-NLS-1$
		}
		// Runs after marker deletion so the scan can recreate markers that still apply.
		Job job = FinderCore.createScanningJob(new IProject[]{project_}, ANNOTATION_CATEGORIES);
		job.setSystem(true);
		// A system job hidden from the user, delayed one second, giving the async import edit a
		// chance to run before the scan.
		job.schedule(1000);
	}

	/**
	 * Gets the selection.
	 * 
	 * @param document
	 *            a reference to the document containing the annotation
	 * @return annotation selection
	 */
	public Point getSelection(IDocument document) {
		return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
	}
}
