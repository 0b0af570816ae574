/*
 * Quick fix that turns the project holding a marked JAX-WS class into a Java 6 EJB 3.0 or Dynamic
 * Web 2.5 project and then adds the WebSphere V7 stub runtime with matching 7.0 facets. isValid
 * decides whether the fix is offered at all. run scans for a Stateless annotation to choose the
 * EJB or web path, converts the project, applies the runtime facets, queues a javax.ejb.Stateless
 * import on the UI thread for the EJB path, and finally deletes the project's annotation markers.
 * Failures are written to the plugin log instead of being thrown.
 */
package com.ibm.ast.ws.jaxws.annotations.v7.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToEjbProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToWebProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v7.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v7.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.facets.core.FacetUtilities;
import com.ibm.ws.ast.facets.core.IFacetConstants;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.rewrite.ImportRewrite;
import org.eclipse.jdt.ui.CodeStyleConfiguration;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.jst.j2ee.project.facet.IJ2EEFacetConstants;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class WSMarkerJws21Resolution implements IMarkerResolution {

	@Override
	public String getLabel() {
		return Messages.TEXT_ADD_JWS21_QF_INFO;
	}

	/*
	 * Make sure we should offer quick fix for this marker
	 */
	public static boolean isValid(IMarker marker) {
		/*
		 * No WebSphere 7 runtime stubs? No quick-fix.
		 */
		if (ServerUtils.getWebSphereV7StubRuntime() == null)
			return false;
		/*
		 * Was marked with @Singleton annotation?
		 */
		IResource resource = marker.getResource();
		// The marker's resource must be a Java source file, or this cast to a compilation unit
		// does not hold.
		ICompilationUnit cu = (ICompilationUnit) JavaCore.create(resource);
		try {
			IType[] types = cu.getTypes();
			for (IType t : types) {
				IAnnotation[] annotations = t.getAnnotations();
				for (IAnnotation a : annotations) {
					String name = a.getElementName();
					// Both the simple and the qualified name are checked, because the element name
					// is the annotation as written in source; any Singleton type blocks the offer.
					if ("Singleton".equals(name) || "javax.ejb.Singleton".equals(name))
						return false;
				}
			}
		} catch (JavaModelException e) {
		}
		// Reaching here, including when reading the types fails, means the fix is offered.
		return true;
	}

	@Override
	public void run(IMarker marker) {
		try {
			/*
			 * First handle this project
			 */
			IResource resource = marker.getResource();
			ICompilationUnit cu = (ICompilationUnit) JavaCore.create(resource);
			/*
			 * See if the marked item contains the @Stateless annotation.
			 */
			boolean isEjb = false;
			// Same annotation scan as in isValid, but looking for Stateless to choose between the
			// EJB and web conversions.
			IType[] types = cu.getTypes();
			for (IType t : types) {
				IAnnotation[] annotations = t.getAnnotations();
				for (IAnnotation a : annotations) {
					String name = a.getElementName();
					if ("Stateless".equals(name) || "javax.ejb.Stateless".equals(name)) {
						isEjb = true;
						// The break leaves only the inner loop; later types are still scanned, but
						// isEjb cannot go back to false.
						break;
					}
				}
			}
			IProject project = resource.getProject();

			ArrayList<IProjectFacetVersion> facetList = new ArrayList<IProjectFacetVersion>();
			if (isEjb) {
				/*
				 * Add Java 6 facet and EJB 3.0 facets
				 */
				JavaToEjbProjectConverter converter = new JavaToEjbProjectConverter(project, JavaFacetUtils.JAVA_60,
						IJ2EEFacetConstants.EJB_30);
				converter.convert();
				// The EJB path adds one extended facet at version 7.0, while the web path below
				// adds two.
				facetList.add(FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, "7.0"));
			} else {
				/*
				 * Add Java 6 facet and Web 2.5 Facet
				 */
				JavaToWebProjectConverter converter = new JavaToWebProjectConverter(project, JavaFacetUtils.JAVA_60,
						IJ2EEFacetConstants.DYNAMIC_WEB_25);
				converter.convert();

				facetList.add(FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "7.0"));
				facetList.add(FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "7.0"));
			}
			/*
			 * Add WebSphere V7 Runtime
			 */
			IProjectFacetVersion[] facets = new IProjectFacetVersion[facetList.size()];
			facetList.toArray(facets);

			// Runs after the converter, so the stub runtime and the collected 7.0 facets are
			// applied to the already converted project.
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, ServerUtils.getWebSphereV7StubRuntime(),
					facets, null);
			adder.execute();
			/*
			 * If we changed to EJB we probably need to import javax.ejb.Stateless too.
			 */
			if (isEjb) {
				// The import is only queued here and runs later on the UI thread, so it can finish
				// after the markers below are deleted.
				addStatelessImport(cu);
			}
			/*
			 * Last step - remove all the markers in this project
			 */
			IMarker[] markers = project.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true,
					IResource.DEPTH_INFINITE);
			// Deletes every marker of the annotation marker type, including subtypes, anywhere in
			// the project, not only the marker being fixed.
			for (IMarker m : markers) {
				m.delete();
			}
		} catch (InvocationTargetException e) {
			// A failure skips every later step, so the markers stay in place and the error only
			// reaches the plugin log.
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in WSMarkerResolution.run()", e));
		} catch (InterruptedException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in WSMarkerResolution.run()", e));
		} catch (ExecutionException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("ExecutionException in WSMarkerResolution.run()", e));
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in WSMarkerResolution.run()", e));
		}
	}

	/**
	 * Writes the import into the document of the editor opened on the marked file.
	 */
	private void addStatelessImport(final ICompilationUnit compilationUnit) {
		final IProject project = compilationUnit.getResource().getProject();
		// Opening an editor and changing its document must happen on the UI thread, hence
		// asyncExec rather than running inline.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// Opens or activates the editor so the import lands in the editor's buffer
					// rather than straight on disk.
					IEditorInput input = JavaUI.openInEditor(compilationUnit).getEditorInput();
					IDocument document = JavaUI.getDocumentProvider().getDocument(input);
					// Passing true keeps the unit's existing imports in the rewrite, so only the
					// new import is added.
					ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(compilationUnit, true);
					rewrite.addImport("javax.ejb.Stateless");
					TextEdit edit = rewrite.rewriteImports(null);
					// The edit changes the open document, after which a full build of the project
					// is scheduled.
					edit.apply(document);
					/*
					 * Full build project
					 */
					JavaFacetUtils.scheduleFullBuild(project);
				} catch (CoreException e) {
					Activator.getDefault().getLog()
							.log(StatusUtils.errorStatus("CoreException in WSMarkerJws21Resolution.addStatelessImport()", e));
				} catch (BadLocationException e) {
					Activator
							.getDefault()
							.getLog()
							.log(StatusUtils.errorStatus("BadLocationException in WSMarkerJws21Resolution.addStatelessImport()",
									e));
				}
			}
		});
	}

}
