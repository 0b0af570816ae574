package com.ibm.ast.ws.jaxws.annotations.v9.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToEjbProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToWebProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.v9.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v9.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.facets.core.FacetUtilities;
import com.ibm.ws.ast.facets.core.IFacetConstants;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.jst.j2ee.project.facet.IJ2EEFacetConstants;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Add the JAXWS 2.2 project target to the current project.
 */
public class AddJws22Proposal extends AddRuntimeTargetProposal {

	private IProject project_;
	
	/**
	 * Constructor
	 */
	public AddJws22Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
		// Null facet versions here, so only JAVA_60 is in the list until apply adds the EJB or web
		// facets.
		super(project, null, autoImportTypeName, context, relevance);
		project_ = project;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.annotations.v9.quickfix.AddRuntimeTargetProposal#apply(org.eclipse.jface.text.IDocument)
	 */
	public void apply(IDocument document) {
		try {
			//Get the compilation unit, which is a *.java compile unit.
			ICompilationUnit cu = context_.getCompilationUnit();
			//Get the types declared in the compilation unit:
			IType[] types = cu.getTypes();
			boolean isEjb = false;
			//Loop through the types and check their annotations
			for (IType type : types){
				IAnnotation[] annotations = type.getAnnotations();
				//Iterate through the annotations
				for (IAnnotation annotation : annotations) {
					//Here we're looking for the Stateless or Singleton (EJB) annotation.
					String annotationElementName = annotation.getElementName();
					// Matches only the simple or fully qualified name, so an annotation written
					// another way leaves the project treated as web.
					if ("Stateless".equals(annotationElementName) || "javax.ejb.Stateless".equals(annotationElementName)){
						isEjb  = true;
						//We also need to import the javax.ejb.Stateless bean. Add it here.
						autoImportTypeNames_.add("javax.ejb.Stateless");
						// Stops scanning this type's annotations, but later types are still
						// checked and may add a second import.
						break;
					} else if ("Singleton".equals(annotationElementName) || "javax.ejb.Singleton".equals(annotationElementName)){
						isEjb = true;
						//Add singleton as an import.
						autoImportTypeNames_.add("javax.ejb.Singleton");
						break;
					}
				}
			}
			// The conversion and the extra facets must both come before super.apply, which
			// registers every facet collected so far.
			if (isEjb){
				//Construct an EJB project:
				JavaToEjbProjectConverter converter = new JavaToEjbProjectConverter(project_, JavaFacet.VERSION_1_8, IJ2EEFacetConstants.EJB_31); 
				converter.convert();
				//Add the appropriate facets
				addFacetVersions(new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, "9.0")}); //$NON-NLS-1$
			} else {
				//Construct a Web project.
				JavaToWebProjectConverter converter = new JavaToWebProjectConverter(project_, JavaFacet.VERSION_1_8, IJ2EEFacetConstants.DYNAMIC_WEB_31);
				converter.convert();
				//Add the appropriate facets
				addFacetVersions(new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "9.0"), //$NON-NLS-1$
						FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "9.0")}); //$NON-NLS-1$
			}
			// Runs only if every step above succeeded; any caught exception skips runtime
			// targeting, imports and marker cleanup.
			super.apply(document);
		} catch (InvocationTargetException e) {
			// Failures are only logged, so the quick fix finishes silently and the user sees no
			// error.
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in AddJws22Proposal.apply()", e)); //$NON-NLS-1$
		} catch (InterruptedException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in AddJws22Proposal.apply()", e)); //$NON-NLS-1$
		} catch (ExecutionException e) {
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("ExecutionException in AddJws22Proposal.apply()", e)); //$NON-NLS-1$
		} catch (JavaModelException e){
			Activator.getDefault().getLog().log(StatusUtils.errorStatus("JavaModelException in AddJws22Proposal.apply()", e)); //$NON-NLS-1$
		}
	}

	/**
	 * Gets the additional Proposal information.
	 * 
	 * @return the information description
	 */
	public String getAdditionalProposalInfo() {
		// Reuses the JWS21 message keys, so changing that text also changes this proposal's label.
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

	/**
	 * Gets the selection.
	 * 
	 * @param document
	 *            a reference to the document containing the annotation
	 * @return annotation selection
	 */
	public Point getSelection(IDocument document) {
		// Unlike the base class, which returns null, this keeps the caret where the user invoked
		// the fix.
		return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
	}
}
