/*
 * Quick fix proposal that turns a plain Java project into an EJB 3.1 or dynamic web 3.0 project on
 * Java 1.7, then retargets it at the v8.5 runtime. apply reads the annotations on the compilation
 * unit's top-level types to choose the module kind and runs the matching converter. It then
 * appends v8.5 facet versions, and the EJB annotation import when one is found, to the lists
 * inherited from AddRuntimeTargetProposal. Finally it hands off to the base apply, which adds
 * those facets, sets the runtime, rewrites imports and clears the annotation markers, so the lists
 * must be filled before that call.
 */
package com.ibm.ast.ws.jaxws.annotations.v85.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToEjbProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToWebProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.v85.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v85.plugin.Activator;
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

public class AddJws22Proposal extends AddRuntimeTargetProposal
{
     /**
      * Kept here because the base class field is private and the converters need the project.
      */
     private IProject project_;

    public AddJws22Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance)
    {
        // Passing null facet versions leaves the base list holding only the Java 6 facet until
        // apply appends more.
        super(project, null, autoImportTypeName, context, relevance);
        project_ = project;
    }

    public void apply(IDocument document)
    {
        try {
            //see if the type is a Stateless or Singleton EJB
            ICompilationUnit cu = context_.getCompilationUnit();
            // getTypes yields only top-level types, so annotations on nested classes do not mark
            // the unit as an EJB.
            IType[] types = cu.getTypes();
            boolean isEjb = false;
            for (IType type : types) {
                IAnnotation[] annotations = type.getAnnotations();
                for (IAnnotation annotation : annotations) {
                    String annotationElementName = annotation.getElementName();
                    // The element name is as written in source, so both the simple and the fully
                    // qualified spelling are checked.
                    if ("Stateless".equals(annotationElementName) || "javax.ejb.Stateless".equals(annotationElementName)) {
                        isEjb = true;
                        autoImportTypeNames_.add("javax.ejb.Stateless");
                        // The break ends only this type's annotation loop; later types are still
                        // scanned and can add their own import.
                        break;
                    } else if ("Singleton".equals(annotationElementName) || "javax.ejb.Singleton".equals(annotationElementName)) {
                        isEjb = true;
                        autoImportTypeNames_.add("javax.ejb.Singleton");
                        break;
                    }
                }
            }
            if (isEjb) {
                // An annotated type makes this an EJB 3.1 module on Java 1.7 with the EJB extended
                // 8.5 facet; otherwise the web branch adds the coexistence and web extended 8.5
                // facets.
                JavaToEjbProjectConverter converter = new JavaToEjbProjectConverter(project_, JavaFacet.VERSION_1_7, IJ2EEFacetConstants.EJB_31);
                converter.convert();
                addFacetVersions(new IProjectFacetVersion[] { FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, "8.5")});
            } else {
                JavaToWebProjectConverter converter = new JavaToWebProjectConverter(project_, JavaFacet.VERSION_1_7, IJ2EEFacetConstants.DYNAMIC_WEB_30);
                converter.convert();
                addFacetVersions(new IProjectFacetVersion[] { FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "8.5"),
                                                              FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "8.5")});
            }
            // Must come last, because the base apply reads the facet list and the import names
            // filled above.
            super.apply(document);
        } catch (InvocationTargetException e) {
            // Any of these failures skips super.apply, so the project is neither retargeted nor
            // given imports; the error is only logged.
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InvocationTargetException in AddJws22Proposal.apply()", e));
        } catch (InterruptedException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("InterruptedException in AddJws22Proposal.apply()", e));
        } catch (ExecutionException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("ExecutionException in AddJws22Proposal.apply()", e));
        } catch (JavaModelException e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("JavaModelException in AddJws22Proposal.apply()", e));
        }
    }

    public String getAdditionalProposalInfo()
    {
        return Messages.TEXT_ADD_JWS21_QF_ADD_INFO;
    }

    public IContextInformation getContextInformation()
    {
        return null;
    }

    public String getDisplayString()
    {
        return Messages.TEXT_ADD_JWS21_QF_INFO;

    }

    public Image getImage()
    {
        return JavaUI.getSharedImages().getImage(org.eclipse.jdt.ui.ISharedImages.IMG_OBJS_LIBRARY);
    }

    public Point getSelection(IDocument document)
    {
        // Keeps the caret at the invocation selection, whereas the base proposal returns null.
        return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
    }
}
