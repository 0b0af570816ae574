/*
 * Offers a quick fix that first converts a plain Java project into an EJB 3.1 or Dynamic Web 3.0
 * project on Java 6, then runs the inherited runtime-targeting steps. apply inspects the
 * annotations on the compilation unit's types to choose the conversion. It queues the matching EJB
 * or web extension facets at version 8.0 and an import for the bean annotation, and only then
 * calls the superclass apply, which consumes those queued facets and imports. The texts shown to
 * the user come from the JWS 2.1 message keys.
 */
package com.ibm.ast.ws.jaxws.annotations.v8.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToEjbProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToWebProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.v8.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v8.plugin.Activator;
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
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.jst.j2ee.project.facet.IJ2EEFacetConstants;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class AddJws22Proposal extends AddRuntimeTargetProposal {

  /**
   * Kept here because the superclass field is private; used for the project conversion.
   */
  private IProject project_;
  
  public AddJws22Proposal(IProject project, String autoImportTypeName,
      IInvocationContext context, int relevance) {
    // No extra facets are passed here, so until apply runs the inherited facet list holds only
    // Java 6.
    super(project, null, autoImportTypeName, context, relevance);
    project_= project;
  }

  @Override
  public void apply(IDocument document) {
    try {
      ICompilationUnit cu = context_.getCompilationUnit();
      IType[] types = cu.getTypes();
      boolean isEjb= false;
      // break only leaves the inner loop, so every type is checked, and a unit with both kinds of
      // bean on different types queues both imports.
      for (IType type : types) {
        IAnnotation[] annotations = type.getAnnotations();
        for (IAnnotation annotation : annotations) {
          final String annotationElementName = annotation.getElementName();
          // getElementName gives the annotation name as it appears in source, so both the simple
          // and the fully qualified form are accepted.
          if ("Stateless".equals(annotationElementName) || "javax.ejb.Stateless".equals(annotationElementName)) {
            isEjb = true;
            autoImportTypeNames_.add("javax.ejb.Stateless");
            break;
          }
          else if ("Singleton".equals(annotationElementName) || "javax.ejb.Singleton".equals(annotationElementName)) {
            isEjb = true;
            autoImportTypeNames_.add("javax.ejb.Singleton");
            break;
          }
        }
      }
      if (isEjb) {
        JavaToEjbProjectConverter converter = new JavaToEjbProjectConverter(project_,
            JavaFacetUtils.JAVA_60, IJ2EEFacetConstants.EJB_31);
        converter.convert();
        // Appended to the inherited facet list that super.apply passes on to the runtime facets
        // modifier.
        this.addFacetVersions(new IProjectFacetVersion[]{
            FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, "8.0")
        });
      }
      else {
        JavaToWebProjectConverter converter = new JavaToWebProjectConverter(project_, JavaFacetUtils.JAVA_60,
        IJ2EEFacetConstants.DYNAMIC_WEB_30);
        converter.convert();
        this.addFacetVersions(new IProjectFacetVersion[]{
            FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "8.0"),
            FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "8.0")
        });
      }
      // This runs inside the try, so if a conversion or type lookup throws, the error is only
      // logged and none of the runtime, import or marker steps happen.
      super.apply(document);
    } catch (InvocationTargetException e) {
      Activator
      .getDefault()
      .getLog()
      .log(
          StatusUtils.errorStatus(
              "InvocationTargetException in AddJws22Proposal.apply()", //$NON-NLS-1$
              e));
    } catch (InterruptedException e) {
      Activator
      .getDefault()
      .getLog()
      .log(
          StatusUtils.errorStatus(
              "InterruptedException in AddJws22Proposal.apply()", //$NON-NLS-1$
              e));
    } catch (ExecutionException e) {
      Activator
      .getDefault()
      .getLog()
      .log(
          StatusUtils.errorStatus(
              "ExecutionException in AddJws22Proposal.apply()", //$NON-NLS-1$
              e));
    } catch (JavaModelException e) {
      Activator
      .getDefault()
      .getLog()
      .log(
          StatusUtils.errorStatus(
              "JavaModelException in AddJws22Proposal.apply()", //$NON-NLS-1$
              e));

    }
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
    return JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.library_obj.gif"); //$NON-NLS-1$

  }

  @Override
  public Point getSelection(IDocument document) {
    // Keeps the editor selection at the spot where the quick fix was invoked.
    return new Point(context_.getSelectionOffset(), context_.getSelectionLength());
  }

}
