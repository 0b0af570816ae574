package com.ibm.ast.ws.jaxws.annotations.v85.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v85.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v85.plugin.Activator;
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
 * Quick fix proposal for targeting a project at the WebSphere v8.5 runtime and adding its facets.
 */
@SuppressWarnings("restriction")
public class AddRuntimeTargetProposal implements IJavaCompletionProposal {

	//Project that this quick fix is being applied to.
	private IProject project_;	
	
	/**
	 * Protected so that subclasses can read the selection and AST root when applying.
	 */
	protected IInvocationContext context_;
	
	//The following fields are protected as they are used by the AddJws22Proposal class as well
	protected ArrayList<String> autoImportTypeNames_;
	private int relevance_;

	private ArrayList<IProjectFacetVersion> wasFacetVersions_;
	
	/**
	 * The facet list always begins with Java 6, then the given versions in order; a null array
	 * adds nothing. autoImportTypeName is added even when null.
	 */
	public AddRuntimeTargetProposal(IProject project, IProjectFacetVersion[] wasFacetVersions,
	        String autoImportTypeName, IInvocationContext context, int relevance)
	{		
		project_ = project;
		autoImportTypeNames_ = new ArrayList<String>();
		if (autoImportTypeName != null) {
			autoImportTypeNames_.add(autoImportTypeName);
		}
				
		context_ = context;
		relevance_ = relevance;
		wasFacetVersions_ = new ArrayList<IProjectFacetVersion>();
		wasFacetVersions_.add(JavaFacetUtils.JAVA_60);
		addFacetVersions(wasFacetVersions);
	}
	
	/*
	 * (non-Javadoc)
	 * @return relevance value of this quick fix proposal.
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getRelevance()
	 */
	public int getRelevance()
	{
		return relevance_;
	}
	
	/**
	 * Add the given facet versions to the list of facets to be added.
	 * @param facetVersions The set of facet versions to add.
	 */
	protected void addFacetVersions(IProjectFacetVersion[] facetVersions)
	{
		if (facetVersions != null)
		{
			for (IProjectFacetVersion facetVersion : facetVersions)
			{
				wasFacetVersions_.add(facetVersion);
			}
		}
	}
	
	/**
	 * Add the given server runtime and facet versions to the given project.
	 * Errors are logged.
	 * @param project Project being converted.
	 * @param runtime Runtime to be added to the project, or null.
	 * @param projectFacetVersions Facet versions to be added to the project, or null.
	 */
	private void addRuntimeAndFacets(IProject project, IRuntime runtime, IProjectFacetVersion[] projectFacetVersions)
	{
		try {
            WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, runtime, projectFacetVersions, null);
            adder.execute();
        } catch (InvocationTargetException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in AddWasV85RuntimeTargetProposal.addRuntimeAndFacets()", e));
        } catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in AddWasV85RuntimeTargetProposal.addRuntimeAndFacets", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(e.getStatus());
        }
	}
	
	/**
	 * @return true if it is okay to allow this quick fix to be enabled.
	 */
	public static boolean arePrereqsSatisfied()
	{
		// The quick fix is offered only when the WebSphere v8.5 stub runtime exists, since apply
		// targets that runtime.
		return ServerUtils.getWebSphereV85StubRuntime() != null;
	}
	
	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#apply(org.eclipse.jface.text.IDocument)
	 */
	public void apply(IDocument document)
	{			
	  // Facets are always added with a null runtime; the runtime is set separately below.
	  if (wasFacetVersions_ != null) {
	    IProjectFacetVersion[] wasFacetVersions = new IProjectFacetVersion[wasFacetVersions_.size()];
	    wasFacetVersions_.toArray(wasFacetVersions);
	    addRuntimeAndFacets(project_, null, wasFacetVersions);
	  }
	  
	    final IProject[] earProjects = EarUtilities.getReferencingEARProjects(project_);
	    final IRuntime was85Runtime = ServerUtils.getWebSphereV85StubRuntime();

	    // When EARs reference the project, the runtime goes on each EAR and the module itself is
	    // left without one; otherwise the module gets it directly.
	    if (earProjects.length > 0) {
	        for (IProject earProject : earProjects) {
	            addRuntimeAndFacets(earProject, was85Runtime, null);
	        }
	    } else {
	        addRuntimeAndFacets(project_, was85Runtime, null);
	    }

		
		// Always true, as the constructor adds one entry, which can be null.
		if (autoImportTypeNames_.size() > 0) {		
			final IDocument fDocument = document;
			//The import rewrite is applied on the UI thread.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {
						ImportRewrite rewrite =
							CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
						for (String autoImportTypeName : autoImportTypeNames_) {
							rewrite.addImport(autoImportTypeName);
						}
						TextEdit edit = rewrite.rewriteImports(null);
						edit.apply(fDocument);

						JavaFacetUtils.scheduleFullBuild(project_);
					} catch (CoreException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in AddWasV85RuntimeTargetProposal.apply()", e));
					} catch (BadLocationException e) {
                        Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in AddWasV85RuntimeTargetProposal.apply()", e));
					}
				}
			});
		}	
        try {
            // The scan policy attribute is added only to modules older than Java EE.
            if (ScanPolicyUtils.isPreJEEModule(project_)) {
                ScanPolicyUtils.addScanPolicyAttribute(project_);
            }
            // Removing these markers on the project and all its members clears the problems this
            // quick fix was raised for, before any rebuild.
            IMarker[] markers = project_.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
            for (IMarker m : markers) {
                m.delete();
            }          
        } catch (IOException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("IOException in AddWasV85RuntimeTargetProposal.apply()", e));
        } catch (CoreException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in AddWasV85RuntimeTargetProposal.apply()", e));          
		}
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getAdditionalProposalInfo()
	 * @return Provides additional information for this quick fix as it appears in the quick fix menu.
	 */
	public String getAdditionalProposalInfo()
	{
		return Messages.TEXT_ADD_WASV85_RUNTIME_TARGET_QF_ADD_INFO;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getContextInformation()
	 * @return no additional context information for this proposal.
	 */
	public IContextInformation getContextInformation()
	{
		return null;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getDisplayString()
	 * @return Display string for this quick fix that appears in the quick fix menu.
	 */
	public String getDisplayString()
	{
		return Messages.TEXT_ADD_WASV85_RUNTIME_TARGET_QF_INFO;
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getImage()
	 * @return the library image shown for this quick fix.
	 */
	public Image getImage()
	{
		return JavaUI.getSharedImages().getImage(org.eclipse.jdt.ui.ISharedImages.IMG_OBJS_LIBRARY);
	}

	/**
	 * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getSelection(org.eclipse.jface.text.IDocument)
	 * @return null, no selection is set by this quick fix.
	 */
	public Point getSelection(IDocument document)
	{
		// Returning null leaves the editor selection unchanged.
		return null;
	}
}
