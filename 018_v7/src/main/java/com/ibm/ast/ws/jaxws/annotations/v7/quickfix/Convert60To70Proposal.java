/*
 * Offers a Java editor quick-fix that moves a project onto the WebSphere v7 stub runtime and the
 * Java 6.0 facet, then tidies up the annotation state. When applied, it gives every EAR project
 * that references the project that runtime. The project gets the runtime itself only when no EAR
 * references it, and always gets the Java 6.0 facet. It may then add one import on the UI thread,
 * updates the scan policy and deletes annotation markers. Last, it schedules a delayed finder
 * rescan over the stored categories. arePrereqsSatisfied reports whether the runtime that apply
 * depends on can be found.
 */
package com.ibm.ast.ws.jaxws.annotations.v7.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v7.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v7.plugin.Activator;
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
 * Quick-fix to convert to Java 1.6 and add WebSphere Application Server 7 runtime/facets
 */
@SuppressWarnings("restriction")
public class Convert60To70Proposal implements IJavaCompletionProposal {

	private IProject project_;

	/**
	 * Type name to import once the facets are changed; when null, no import is added and no full
	 * build is scheduled.
	 */
	private String autoImportTypeName_;

	private IInvocationContext context_;

	private int relevance_;

	/**
	 * Finder categories passed to the rescan job at the end of apply.
	 */
	private List<String> ANNOTATION_CATEGORIES;

	/**
	 * The context is kept both for building the import rewrite and for the selection returned
	 * after apply.
	 */
	public Convert60To70Proposal(IProject project,
			String autoImportTypeName, IInvocationContext context,
			int relevance) {
		super();

		project_ = project;

		autoImportTypeName_ = autoImportTypeName;

		context_ = context;

		relevance_ = relevance;

		ANNOTATION_CATEGORIES = new ArrayList<String>();

		ANNOTATION_CATEGORIES.add("jaxws.service");

		ANNOTATION_CATEGORIES.add("jaxws.sei");

		ANNOTATION_CATEGORIES.add("jaxws.client");
	}

	@Override
	public int getRelevance() {
		return this.relevance_;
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

		return JavaUI.getSharedImages().getImage(
				org.eclipse.jdt.ui.ISharedImages.IMG_OBJS_LIBRARY);
	}

	/**
	 * Failures are logged to the plug-in log and not rethrown, so a failure on one project still
	 * lets apply go on to the other projects and the later cleanup steps.
	 */
	private void addRuntimeAndFacets(IProject project, IRuntime runtime,
			IProjectFacetVersion[] facetVersions) {
		try {
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(
					project, runtime, facetVersions, null);

			adder.execute();
		} catch (InterruptedException e) {

			Activator.getDefault().getLog().log(
					StatusUtils
							.errorStatus(
									"InterruptedException in Convert60To70Proposal.addRuntimeAndFacets()", //$NON-NLS-1$
									e));
		} catch (InvocationTargetException e) {

			Activator.getDefault().getLog().log(
					StatusUtils
							.errorStatus(
									"InvocationTargetException in Convert60To70Proposal.addRuntimeAndFacets()", //$NON-NLS-1$
									e));
		} catch (CoreException e) {

			Activator.getDefault().getLog().log(e.getStatus());
		}
	}

	/**
	 * True only when ServerUtils finds a WebSphere v7 stub runtime, the runtime that apply
	 * assigns.
	 */
	public static boolean arePrereqsSatisfied() {

		if (ServerUtils.getWebSphereV7StubRuntime() != null) {
			return true;
		}

		return false;
	}

	@Override
	public void apply(IDocument document) {

		IProject[] earProjects = EarUtilities
				.getReferencingEARProjects(project_);

		IRuntime was70Runtime = ServerUtils.getWebSphereV7StubRuntime();

		// Stays null when any EAR references the project. For example, with one referencing EAR,
		// the EAR gets the v7 runtime and this project only gets the Java 6.0 facet.
		IRuntime targetProjectRuntime = null;

		if (earProjects.length > 0) {

			for (IProject earProject : earProjects) {
				// There is an EAR project so assume we will install the
				// application
				// too
				addRuntimeAndFacets(earProject, was70Runtime, null);
			}
		} else {

			// There are no EAR projects so set the app server
			targetProjectRuntime = was70Runtime;
		}

		// Runs after the EAR loop in both branches, so the Java 6.0 facet is always requested for
		// the project.
		addRuntimeAndFacets(project_, targetProjectRuntime,
				new IProjectFacetVersion[] { JavaFacetUtils.JAVA_60 });

		if (autoImportTypeName_ != null) {

			final IDocument fDocument = document;

			// Deferred to the UI thread, so the import is added after apply returns. The rewrite
			// uses the AST root captured in the invocation context.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

				public void run() {
					try {
						ImportRewrite rewrite = CodeStyleConfiguration
								.createImportRewrite(context_.getASTRoot(),
										true);

						rewrite.addImport(autoImportTypeName_);

						// Null means no progress monitor. The resulting edit is applied to the
						// document that was passed to apply.
						TextEdit edit = rewrite.rewriteImports(null);

						edit.apply(fDocument);

						// Reached only when the import edit applied without an exception.
						JavaFacetUtils.scheduleFullBuild(project_);

					} catch (CoreException e) {

						Activator
								.getDefault()
								.getLog()
								.log(
										StatusUtils
												.errorStatus(
														"CoreException in Convert60To70Proposal.apply()",
														e));
					} catch (BadLocationException e) {

						Activator
								.getDefault()
								.getLog()
								.log(
										StatusUtils
												.errorStatus(
														"BadLocationException in Convert60To70Proposal.apply()",
														e));
					}
				}
			});
		}

		try {

			// Shares a try block with marker removal, so an IOException here skips deleting the
			// markers.
			ScanPolicyUtils.addScanPolicyAttribute(project_);

			// Remove the web service annotation markers
			IMarker[] markers = project_
					.findMarkers(
							"com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker",
							true,
							IResource.DEPTH_INFINITE);

			// The marker search includes subtypes and covers the project and all its members.
			for (IMarker m : markers) {

				m.delete();
			}

		} catch (IOException e) {

			Activator
					.getDefault()
					.getLog()
					.log(
							StatusUtils
									.errorStatus(
											"IOException in Convert60To70Proposal.apply()",
											e));
		} catch (CoreException e) {

			Activator
					.getDefault()
					.getLog()
					.log(
							StatusUtils
									.errorStatus(
											"CoreException in Convert60To70Proposal.apply()",
											e));
		}

		// Rescan the project with the JWS Finder.
		Job job = FinderCore.createScanningJob(new IProject[] { project_ },
				ANNOTATION_CATEGORIES);

		// Marked as a system job, then scheduled with a 1000 ms delay before it starts.
		job.setSystem(true);

		// 1-second delay
		job.schedule(1000);
	}

	@Override
	public Point getSelection(IDocument document) {

		// Returns the selection from the invocation context, so the editor keeps the offset and
		// length where the quick fix was invoked.
		return new Point(context_.getSelectionOffset(), context_
				.getSelectionLength());
	}
}
