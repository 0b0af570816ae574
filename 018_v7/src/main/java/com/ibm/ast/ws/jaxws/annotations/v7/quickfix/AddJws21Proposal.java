package com.ibm.ast.ws.jaxws.annotations.v7.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToEjbProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToWebProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.v7.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v7.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.facets.core.FacetUtilities;
import com.ibm.ws.ast.facets.core.IFacetConstants;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.jst.j2ee.project.facet.IJ2EEFacetConstants;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * This class handles JWS package type changes from JSR181 code to JAX-WS 2.1 code corrections.  This will
 * add the bundled ASTWS v7 runtime, make all necessary facet changes and then insert the import
 * statement into the file. 
 * 
 *
 */
public class AddJws21Proposal extends AddRuntimeTargetProposal {
    
    private IProject project_;

    /**
     * Constructor takes the project in question, what should be inserted as the import statement,
     * the correction processor context, and the relevance.
     * 
     * @param project
     * @param autoImportTypeName
     * @param context
     * @param relevance
     */
    public AddJws21Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
        // Passes null facet versions so the base class starts with only Java 6.0; apply() adds the
        // EJB or Web facets once it knows the file's kind.
        super(project, null, autoImportTypeName, context, relevance);
        project_ = project;
    }
    
    /**
     * {@inheritDoc}
     * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#apply(org.eclipse.jface.text.IDocument)
     */
    public void apply(final IDocument document) {
        try {
            // First we need to determine if we have an EJB file to deal with, because different facet versions will be applied
            // based on whether or not we need an EJB project.  We can only determine this by looking for the actual 
            // @Stateless annotation.
            IType[] types = context_.getCompilationUnit().getTypes();
            // Only type-level annotations are examined, so a Stateless annotation on a nested
            // member is not detected and the project is converted to a Web project.
            boolean isEjb = false;
            for (IType type : types) {
                IAnnotation[] annotations = type.getAnnotations();
                for (IAnnotation annotation : annotations) {
                    String annotationElementName = annotation.getElementName();
                    // Matches either the simple or the qualified name, because getElementName
                    // returns whatever text the source used.
                    if (("Stateless".equals(annotationElementName) || "javax.ejb.Stateless".equals(annotationElementName))) {
                        isEjb = true;
                        // The EJB import is added next to the proposal's own import, so both reach
                        // the document when the base apply runs.
                        autoImportTypeNames_.add("javax.ejb.Stateless");
                        // Leaves only the inner loop, so later types are still scanned; isEjb
                        // stays true and the import may be added more than once.
                        break;
                    }
                }
            }
            
            // Convert the project and add the matching facet versions before the base proposal applies them.
            if (isEjb) {
                // The conversion must run before super.apply(), since the base apply adds the WAS
                // runtime and the facets to the converted project.
                JavaToEjbProjectConverter converter = new JavaToEjbProjectConverter(project_, JavaFacetUtils.JAVA_60, IJ2EEFacetConstants.EJB_30);
                converter.convert();
                // Facet versions are appended after the constructor's Java 6.0 entry, so the base
                // apply installs Java first and then the WAS extended facets.
                this.addFacetVersions(new IProjectFacetVersion[] { FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, "7.0")});
            } else {
                JavaToWebProjectConverter converter = new JavaToWebProjectConverter(project_, JavaFacetUtils.JAVA_60, IJ2EEFacetConstants.DYNAMIC_WEB_25);
                converter.convert();
                this.addFacetVersions(new IProjectFacetVersion[] { FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "7.0"), 
                                                                   FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "7.0") });
            }
            
            // Runs last so the runtime, the facets and the import are applied to the converted
            // project; if the conversion throws, this is skipped and nothing beyond the logged
            // error happens.
            super.apply(document);
        } catch (InvocationTargetException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in AddJws21Proposal.apply()", e));
        } catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in AddJws21Proposal.apply()", e));
        } catch (ExecutionException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("ExecutionException in AddJws21Proposal.apply()", e));
        } catch (JavaModelException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("JavaModelException in AddJws21Proposal.apply()", e));
        }
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jface.text.contentassist.ICompletionProposal#getAdditionalProposalInfo()
     */
    public String getAdditionalProposalInfo() {
        return Messages.TEXT_ADD_JWS21_QF_ADD_INFO;
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getContextInformation()
     */
    public IContextInformation getContextInformation() {
        return null;
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jface.text.contentassist.ICompletionProposal#getDisplayString()
     */
    public String getDisplayString() {
        return Messages.TEXT_ADD_JWS21_QF_INFO;
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getImage()
     */
    public Image getImage() {
        return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif");
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.jdt.ui.text.java.IJavaCompletionProposal#getSelection(org.eclipse.jface.text.IDocument)
     */
    public Point getSelection(IDocument document) {
        // Keeps the editor selection where it was, so applying the fix doesn't move the caret; the
        // base class returns null instead.
        return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
    }
}
