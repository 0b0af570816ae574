/*
 * Quick fix proposal that moves a project onto the WebSphere v9 stub runtime and then refreshes
 * its JAX-WS annotation checks. The quick fix processor builds it only after arePrereqsSatisfied
 * holds, and passes a relevance of 100. When chosen, apply sets the runtime on the referencing
 * EARs or on the project itself, adds the Java 6.0 facet, and queues the missing import on the UI
 * thread. It then records the scan policy, deletes the annotation markers and schedules a rescan.
 * Each step logs its failures to the plug-in log instead of throwing, so the later steps still
 * run.
 */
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
 * WebSphere v9 quick fix completion proposal that corrects compilation problems related to missing
 * JSR-181 JAX-WS annotations.
 */
public class Convert80To90Proposal implements IJavaCompletionProposal {
	
	private IProject project_;
	/**
	 * Fully qualified name that the processor builds as the package, then '.', then the problem
	 * text. It is null when the problem text was itself a package, and then apply adds no import.
	 */
	private String autoImportTypeName_;
	private IInvocationContext context_;
	private int relevance_;
	/**
	 * Finder categories given to the scanning job at the end of apply.
	 */
	private List<String> ANNOTATION_CATEGORIES;
	
	public Convert80To90Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
		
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
		return JavaUI.getSharedImages().getImage(org.eclipse.jdt.ui.ISharedImages.IMG_OBJS_LIBRARY);
	}

	/**
	 * Logs each checked exception of WasRuntimeFacetsModifier rather than throwing it. Apply
	 * passes a null runtime or null facet versions, depending on whether any EAR references the
	 * project.
	 */
	private void addRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] facetVersions) {
		try {
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, facetVersions, null);
			adder.execute();
		} catch (InterruptedException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus(
						"InterruptedException in Convert80To90Proposal.addRuntimeAndFacets()", e));
		} catch (InvocationTargetException e) { 
		    Activator.getDefault().getLog().log(StatusUtils.errorStatus(
			    "InvocationTargetException in Convert80To90Proposal.addRuntimeAndFacets()", e));
		} catch (CoreException e) { 
			Activator.getDefault().getLog().log(e.getStatus());
		} 
	}
	
	public static boolean arePrereqsSatisfied() {
		return (ServerUtils.getWebSphereV9StubRuntime() != null);
	}
	
	public void apply(IDocument document) {
		
		// If project is a EAR member project with valid setup, add an IRuntime and
		// appropriate facet versions to the EAR project
		IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
		
		IRuntime was90Runtime = ServerUtils.getWebSphereV9StubRuntime();
		
		IRuntime targetProjectRuntime = null;
		
		// When EARs reference the project, each EAR gets the runtime and no facets, and the module
		// keeps a null runtime and only gets the Java 6.0 facet. Otherwise the module gets both. A
		// module in two EARs therefore causes three modifier runs.
		if (earProjects.length > 0) {
			for (IProject earProject : earProjects) {
				addRuntimeAndFacets(earProject, was90Runtime, null);
			}
		} else {
			targetProjectRuntime = was90Runtime;
		}
		
		addRuntimeAndFacets(project_, targetProjectRuntime, new IProjectFacetVersion[]{JavaFacetUtils.JAVA_60});
		
		
		if (autoImportTypeName_ != null) {
			final IDocument fDocument = document;
			// Runs on the SWT display thread after apply has returned. The full build is scheduled
			// only here, after the import edit has been applied.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {
						// The true argument restores the imports already present, so
						// rewriteImports produces just the edit for the added type.
						ImportRewrite rewrite= CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
						rewrite.addImport(autoImportTypeName_);
						TextEdit edit= rewrite.rewriteImports(null);
						edit.apply(fDocument);
						
						JavaFacetUtils.scheduleFullBuild(project_);
						
				    } catch (CoreException e) {
			        	Activator.getDefault().getLog().log(StatusUtils.errorStatus(
			    			"CoreException in Convert80To90Proposal.apply()", e));
			    	} catch (BadLocationException e) {
			        	Activator.getDefault().getLog().log(StatusUtils.errorStatus(
				    			"BadLocationException in Convert80To90Proposal.apply()", e));
			    	}
				}
			});		
		}
	
		// One try covers both steps, so a failure in addScanPolicyAttribute skips the marker
		// deletion, while the rescan below still runs.
		try {
			ScanPolicyUtils.addScanPolicyAttribute(project_);
			
			// Delete all web service annotation markers in this project
			IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
			for (IMarker m : markers) {
				m.delete();
			}
    	} catch (IOException e) { 
    		Activator.getDefault().getLog().log(StatusUtils.errorStatus(
				"IOException in Convert80To90Proposal.apply()", e));
    	} catch (CoreException e) { 
    		Activator.getDefault().getLog().log(StatusUtils.errorStatus(
				"CoreException in Convert80To90Proposal.apply()", e));
    	}
	
		// A system job, hidden from the progress view, that starts no sooner than 1000 ms after it
		// is scheduled.
		Job job = FinderCore.createScanningJob(new IProject[]{project_}, ANNOTATION_CATEGORIES);
		job.setSystem(true);
		job.schedule(1000);
	
	}

	public Point getSelection(IDocument document) {
		// Builds the point from the offset and length of the selection held in the invocation
		// context, with x as the offset and y as the length.
		return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
	}

}
