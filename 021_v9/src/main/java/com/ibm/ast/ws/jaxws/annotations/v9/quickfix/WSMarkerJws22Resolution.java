/*
 * Quick fix for a marker on a Java source file: it scans the file's types for a Stateless or
 * Singleton annotation, converts the project to an EJB or a web project to match, and adds runtime
 * facets at version "9.0". It then deletes every annotation marker in the project. For the EJB
 * case, the matching import is added later on the UI thread, so it lands after the markers are
 * already gone and after run has returned.
 */
package com.ibm.ast.ws.jaxws.annotations.v9.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToEjbProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToWebProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v9.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v9.plugin.Activator;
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
import org.eclipse.jdt.core.dom.rewrite.ImportRewrite;
import org.eclipse.jdt.ui.CodeStyleConfiguration;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.jst.j2ee.project.facet.IJ2EEFacetConstants;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class WSMarkerJws22Resolution implements IMarkerResolution {

	@Override
	public String getLabel() {
		return Messages.TEXT_ADD_JWS21_QF_INFO;
	}

	/**
	 * The facet list depends on the branch taken in the conversion step, so the steps must stay in
	 * this order. Each checked exception is only logged, so a failure part way leaves the earlier
	 * steps in place; for example, a failing facet change still leaves the converted project.
	 */
	@SuppressWarnings("restriction")
	@Override
	public void run(IMarker marker) {
		
		try {
			
			IResource resource = marker.getResource(); 
			ICompilationUnit cu = (ICompilationUnit) JavaCore.create(resource);
			IType[] types = cu.getTypes();
			boolean isEjb = false;
			String ejbImportClass = null;
			
			// 1st step: determine whether the annotation has been specified on an EJB artifact
			for (IType type : types) {
				IAnnotation[] annotations = type.getAnnotations();
				for (IAnnotation annotation : annotations) {
					String annotationElementName = annotation.getElementName();
					// The element name is matched in both simple and qualified form, since the
					// source may write either. The break leaves only the inner loop, so later
					// types are still scanned. A later EJB annotation overwrites ejbImportClass: a
					// Stateless type followed by a Singleton type yields javax.ejb.Singleton.
					if ("Stateless".equals(annotationElementName) || "javax.ejb.Stateless".equals(annotationElementName)) {
						isEjb = true;
						ejbImportClass = "javax.ejb.Stateless";
						break;
					}
					if ("Singleton".equals(annotationElementName) || "javax.ejb.Singleton".equals(annotationElementName)) {
						isEjb = true;
						ejbImportClass = "javax.ejb.Singleton";
						break;
					}
				}
			}
			
			IProject project = resource.getProject();
			
			// 2nd step: convert a Java/Utility project to Web Project or an EJB Project depending on the results from the first step
			ArrayList<IProjectFacetVersion> facetList = new ArrayList<IProjectFacetVersion>();
			
			// Both branches use Java facet 1.8; the EJB branch adds one extended facet and the web
			// branch adds two.
			if (isEjb) {
		        JavaToEjbProjectConverter converter = new JavaToEjbProjectConverter(project, JavaFacet.VERSION_1_8, IJ2EEFacetConstants.EJB_31);
			    converter.convert();
			    facetList.add(FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, "9.0"));
			} else {
		        JavaToWebProjectConverter converter = new JavaToWebProjectConverter(project, JavaFacet.VERSION_1_8, IJ2EEFacetConstants.DYNAMIC_WEB_31);
			    converter.convert();
			    facetList.add(FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "9.0"));
			    facetList.add(FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "9.0"));
			}
			
	        IProjectFacetVersion[] facets = new IProjectFacetVersion[facetList.size()];        
	        facetList.toArray(facets);

			// 3rd step: add the required JAX-WS facet to the project
			WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, ServerUtils.getWebSphereV9StubRuntime(), facets, null);
			// The runtime comes from ServerUtils, and the generator offers this fix only when that
			// runtime is non-null.
			adder.execute();
				
			// 4th step: add import using a Runnable if it is an EJB project
			if (isEjb)
				addEjbImport(ejbImportClass, cu);
			
			// 5th step: delete the original markers of the project
			IMarker[] markers = project.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
			// Markers are searched with subtypes included and at infinite depth, so those on every
			// file in the project are removed, not only the one resolved.
			for (IMarker m : markers) {
				m.delete();
			}
						
		} catch (InvocationTargetException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in " + WSMarkerJws22Resolution.class.getSimpleName() + ".run()", e));
		} catch (InterruptedException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in " + WSMarkerJws22Resolution.class.getSimpleName() + ".run()", e));
		} catch (ExecutionException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("ExecutionException in " + WSMarkerJws22Resolution.class.getSimpleName() + ".run()", e));
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in " + WSMarkerJws22Resolution.class.getSimpleName() + ".run()", e));
		}
		
	}
	
	/**
	 * The work is posted with asyncExec because it opens an editor and edits its document on the
	 * display thread. The caller does not wait, so errors here are only logged and never reach the
	 * catch blocks in run.
	 */
	private void addEjbImport(String importClass, ICompilationUnit cu) {
		
		final String fImportClass = importClass;
		final ICompilationUnit fCu = cu;
		
		// The project is captured as a final local so the build call inside the Runnable can use
		// it.
		final IProject project = cu.getResource().getProject();
		
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
			    try {
					// The import goes into the document of the editor opened on this compilation unit.
					IEditorInput editorInput = JavaUI.openInEditor(fCu).getEditorInput();
					IDocument document = JavaUI.getDocumentProvider().getDocument(editorInput);
					ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(fCu, true);
					rewrite.addImport(fImportClass);
					// Passing null means no progress monitor is used.
					TextEdit edit = rewrite.rewriteImports(null);
					// The import edit changes the open editor's document, not the file on disk,
					// and this method does not save it; a full project build is then scheduled.
					edit.apply(document);
					JavaFacetUtils.scheduleFullBuild(project);
				} catch (CoreException e) {
					Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in " + WSMarkerJws22Resolution.class.getSimpleName() + ".addEjbImport()", e));
				} catch (BadLocationException e) {
					Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in " + WSMarkerJws22Resolution.class.getSimpleName() + ".addEjbImport()", e));
				}
			}
		});
		
	}
	
}
