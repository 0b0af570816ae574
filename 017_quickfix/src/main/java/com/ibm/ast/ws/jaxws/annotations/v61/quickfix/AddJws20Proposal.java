/*
 * Builds on AddRuntimeTargetProposal. The constructor passes the feature pack facet id and version
 * and two server 6.1 web facet versions. apply first converts the project to a dynamic web project
 * and only then runs the superclass step. The display string and extra info come from the v61
 * messages.
 */
package com.ibm.ast.ws.jaxws.annotations.v61.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToWebProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.v61.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v61.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.facets.core.FacetUtilities;
import com.ibm.ws.ast.facets.core.IFacetConstants;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.jst.j2ee.project.facet.IJ2EEFacetConstants;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Quick fix proposal for a plain Java project: converts it to a dynamic web 2.4 project (Java 5),
 * then targets it to the server v6.1 stub runtime with the server's web facets and the web
 * services feature pack facet.
 */
public class AddJws20Proposal extends AddRuntimeTargetProposal {

    public AddJws20Proposal(IProject project, String autoImportTypeName, IInvocationContext context, int relevance) {
        // The two facet versions are looked up by id at version 6.1 each time a proposal is built.
        super(project, "com.ibm.websphere.wsfp.web", "1.0", new IProjectFacetVersion[] {
                FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "6.1"),
                FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "6.1") },
                autoImportTypeName, context, relevance);
    }

    public void apply(IDocument document) {
        try {
            // The converter installs the Java 5 and web 2.4 facets with no runtime. A facet
            // already at a later version stays as it is.
            new JavaToWebProjectConverter(project_, JavaFacetUtils.JAVA_50, IJ2EEFacetConstants.DYNAMIC_WEB_24).convert();
        } catch (Exception e) {
            Activator.getDefault().getLog().log(StatusUtils.errorStatus("Exception in AddJws20Proposal.apply()", e));
            return;
        }
        super.apply(document);
    }

    public String getAdditionalProposalInfo() {
        return Messages.TEXT_ADD_JWS20_QF_ADD_INFO;
    }

    public String getDisplayString() {
        return Messages.TEXT_ADD_JWS20_QF_INFO;
    }
}
