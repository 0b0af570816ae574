package com.ibm.ast.ws.jaxws.annotations.v7.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.AddWasTCProposal;
import com.ibm.ast.ws.jaxws.annotations.v7.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v7.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.facets.core.FacetUtilities;
import com.ibm.ws.ast.facets.core.IFacetConstants;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposal;
import org.eclipse.jdt.ui.text.java.IProblemLocation;
import org.eclipse.jdt.ui.text.java.IQuickFixProcessor;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.ws.internal.common.ResourceUtils;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

/**
 * Quick fix processor capable of handling problems in JWS annotated files,
 * particularly when the wrong package type is used (ie javax.jws.WebService 
 * instead of javax.xml.ws.WebService) so the correct import statement can
 * be inserted. 
 * 
 *
 */
public class Jws21QuickFixProcessor implements IQuickFixProcessor {
    
    /**
     * Take the list of corrections in progress and then insert the valid correction proposals
     * for a project in a JEE context.
     * 
     * @param res List of code correction proposals.
     * @param project Project being examined.
     * @param isWebProject Is the project a Web project?
     * @param isEjbProject Is the project an EJB project?
     * @param isAppClientProject Is the project an Application Client project? 
     * @param isUtilityProject Is the project a utility project?
     * @param problemText The full text of the problem (ie whatever the calling code used for the annotation).
     * @param context Current code correction program context.
     */
    private final void collectProposalsForManagedProjectContext(List<IJavaCompletionProposal> res, IProject project,
            boolean isWebProject, boolean isEjbProject, boolean isAppClientProject, boolean isUtilityProject,
            String problemText, IInvocationContext context ) {
        
        // We can only correct code if it's JSR 181, JAX-WS or JAXB code.  If so, find the class that needs
        // to be imported and get the project to a state that supports it.
        boolean canQuickFix = false;
        // Stays null when the text is already qualified, and the proposal then inserts no import.
        String autoImportTypeName = null;
        
        // First check whether the text already names a JSR 181, JAX-WS or JAXB package.
        if (problemText.startsWith("javax.jws") || problemText.startsWith("javax.xml.ws") 
                || problemText.startsWith("javax.xml.ws") || problemText.startsWith("javax.xml.bind")) {
            canQuickFix = true;
            // The text is already qualified, so no import statement is needed.
        } else {
            // Otherwise, find the package of the simple type name.
            String autoImportCorePackage = JavaUtil.getPackageForJsr181Type(problemText);
            if (autoImportCorePackage == null) {
                autoImportCorePackage = JavaUtil.getPackageForJaxWs21Type(problemText);
            }
            if (autoImportCorePackage == null) {
            	// javax.xml.bind
            	autoImportCorePackage = JavaUtil.JAXB_20_CLASSES.get(problemText);
            }
            
            // If it's 1 of the types that we can do something with, 
            // then we will allow a quick fix of the problem.
            if (autoImportCorePackage != null) {
                canQuickFix = true;
                // Builds a qualified name, e.g. package javax.jws and text WebService gives
                // javax.jws.WebService.
                autoImportTypeName = new StringBuffer(autoImportCorePackage).append('.').append(problemText).toString();
            }
        }
        
        // Only J2EE 1.4 and Java EE 5.0 projects can be fixed.
        String modVersion = J2EEUtil.getJ2EEVersion(project);
        // Any other module version, including null, turns off the fix even when the type is
        // recognised.
        if (!("1.4".equals(modVersion) || "5.0".equals(modVersion))) {
            canQuickFix = false;
        }
        
        if (canQuickFix) {
            try {
                IFacetedProject fProject = ProjectFacetsManager.create(project);
                IRuntime serverRuntime = fProject.getPrimaryRuntime();
                
                // Only offer the proposals when no server runtime is targeted yet and the WAS 7.0 stub runtime is available.
                if (serverRuntime == null && AddRuntimeTargetProposal.arePrereqsSatisfied()) { 
                    // For Web project add the WAS coexistence and extended Web facets.
                    if (isWebProject) {
                        // Only the first matching project kind gets a proposal, in the order Web,
                        // EJB, Application Client, Utility.
                        res.add(new AddRuntimeTargetProposal(project, new IProjectFacetVersion[] { FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "7.0"), 
                                                          FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "7.0") }, autoImportTypeName, context, 100));   
                    }
                    // For EJB project add the WAS extended EJB facet.
                    else if (isEjbProject) {
                        res.add(new AddRuntimeTargetProposal(project, new IProjectFacetVersion[] { FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, "7.0")}, autoImportTypeName, context, 100));   
                    }
                    // For Application Client project add the WAS coexistence and extended Application Client facets.
                    else if (isAppClientProject) {
                        res.add(new AddRuntimeTargetProposal(project, 
                                new IProjectFacetVersion[] { FacetUtilities.getFacetVersion(IFacetConstants.APPCLIENT_COEXISTENCE_FACET_ID, "7.0"), 
                                        FacetUtilities.getFacetVersion(IFacetConstants.APPCLIENT_EXTENDED_FACET_ID, "7.0") }, autoImportTypeName, context, 100));   
                    }
                    // For Utility project add no extra facets.
                    else if (isUtilityProject) {
                        // Utility projects get only the Java 6.0 facet, which the constructor
                        // always adds.
                        res.add(new AddRuntimeTargetProposal(project, null, autoImportTypeName, context, 100));
                    }
                } else if (serverRuntime != null) {
                    // A project on the server v6.1 or v6.0 is moved to the WAS 7.0 stub runtime.
                    org.eclipse.wst.server.core.IRuntime runtime = org.eclipse.jst.server.core.FacetUtil.getRuntime(serverRuntime);
                    if (WASRuntimeUtil.isWASv61Runtime(runtime) && Convert61To70Proposal.arePrereqsSatisfied()) {
                        res.add(new Convert61To70Proposal(project, autoImportTypeName, context, 100));
                    } else if (WASRuntimeUtil.isWASv60Runtime(runtime) && Convert60To70Proposal.arePrereqsSatisfied()) {
                        res.add(new Convert60To70Proposal(project, autoImportTypeName, context, 100));
                    }
                }
            } catch (CoreException e) {
                Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in Jws21QuickFixProcessor.getCorrectionsForManagedProjectContext()", e));
            }
        }
    }
    
    /**
     * Insert the valid correction proposals for a project in a non-JEE context.
     * There are 2 ways to deal with things here - 1st, make it so that the import
     * can be resolved via its presence in either the WAS 7 stub runtime or in
     * the WAS 7 thin client.  And second, if it's a JSR 181 annotation,
     * convert the project and then apply the import.
     * 
     * @param res List of code correction proposals.
     * @param project Project being examined.
     * @param problemText The full text of the problem (ie whatever the calling code used for the annotation).
     * @param context Current code correction program context.
     */
    private final void collectProposalsForJavaProjectContext(List<IJavaCompletionProposal> res, IProject project,
            String problemText, IInvocationContext context) {
        
        // We can only correct code if it's JSR 181, JAX-WS or JAXB code.
        boolean thinClient = false;
        // Covers the JSR 181 types, for which a thin client is not offered and only conversion to
        // a Web or EJB project is.
        boolean validJeeSpec = false;
        String autoImportTypeName = null;
        
        // First check whether the text names a JAX-WS or JAXB package, then whether it names a JSR 181 package.
        if (JavaUtil.isJaxWs21Package(problemText) || JavaUtil.isJaxBPackage(problemText)) {
            // A qualified JAX-WS or JAXB name needs no import; both the thin client and the
            // conversion are offered.
            thinClient = true;
            // The text is already qualified, so no import statement is needed.
        } else if (JavaUtil.isJsr181Package(problemText)) {
            validJeeSpec = true;
        } else {
            // Otherwise, find the package of the simple type name.
            String autoImportCorePackage = JavaUtil.getPackageForJaxWs21Type(problemText);
            if (autoImportCorePackage == null) {
                autoImportCorePackage = JavaUtil.getPackageForJaxBType(problemText);
            }
            
            // If it's 1 of the types that we can do something with, 
            // then we will allow a quick fix of the problem.
            if (autoImportCorePackage != null) {
            	thinClient = true;
                autoImportTypeName = new StringBuffer(autoImportCorePackage).append('.').append(problemText).toString();
            } else {
                autoImportCorePackage = JavaUtil.getPackageForJsr181Type(problemText);
                if (autoImportCorePackage != null) {
                    validJeeSpec = true;
                    autoImportTypeName = new StringBuffer(autoImportCorePackage).append('.').append(problemText).toString();
                }
            }
        }
        
        // Offer the thin client and the project conversion, if their prerequisites are met.
        if (thinClient) {
            if (AddWasTCProposal.arePrereqsSatisfied("com.ibm.ws.ast.st.runtime.v70")) {
                // Relevance 85 sorts this above the conversion proposal at 80.
                res.add(new AddWasTCProposal("com.ibm.ws.ast.st.v7.server.base", 
                        project, 
                        autoImportTypeName, 
                        context, 
                        85,
                        Messages.TEXT_ADD_V7_TC_QF_INFO,
                        Messages.TEXT_ADD_V7_TC_QF_ADD_INFO));
            }  
            
            if (AddJws21Proposal.arePrereqsSatisfied()) {
                res.add(new AddJws21Proposal(project, autoImportTypeName, context, 80));
            }
        } 
        
        // Otherwise, we will convert the Java project to a Web or EJB project and add the import.
        else {
            
            // Text that matches no known type sets neither flag, and then no proposal is added.
            if (validJeeSpec && AddJws21Proposal.arePrereqsSatisfied()) {
                res.add(new AddJws21Proposal(project, autoImportTypeName, context, 80));
            }
        }
    }
    
    /**
     * Ask for a list of valid correction proposals. If there are no corrections
     * available <code>null</code> is returned.<br>
     * This method will not be called without checking {@link #hasCorrections(ICompilationUnit, int)} first.
     * 
     * @param context A context that can be queried for data. The clients can modify the context.
     * @param locations The locations of the problems reported by the compiler for the compilation unit
     * 	that the correction context has been generated for. Note: the locations are no model
     * 	locations; no positions have been subtracted.
     * @return the correction proposals, or <code>null</code> if there are none.
     */
    public IJavaCompletionProposal[] getCorrections(IInvocationContext context, IProblemLocation[] locations) throws CoreException {
        
        // Instance to keep all the current code corrections in.
        ArrayList<IJavaCompletionProposal> res = new ArrayList<IJavaCompletionProposal>();
        
        ICompilationUnit icu = context.getCompilationUnit();
        // One proposal list covers all locations, so each matching problem adds its own proposals,
        // even when they repeat.
        for (IProblemLocation rsu : locations) {
            // Skip problems this processor cannot correct.
            if (!hasCorrections(icu, rsu.getProblemId())) {
                continue;
            }
        
            // Grab the text of the problem and the project it lies in.
            final String problemText = icu.getBuffer().getText(rsu.getOffset(), rsu.getLength());
            IProject project = icu.getResource().getProject();
            
            // Determine what kind of project we're dealing with here.
            boolean isWebProject = JavaEEProjectUtilities.isDynamicWebProject(project);
            boolean isEjbProject = JavaEEProjectUtilities.isEJBProject(project);
            boolean isAppClientProject = JavaEEProjectUtilities.isApplicationClientProject(project);
            boolean isUtilityProject = JavaEEProjectUtilities.isUtilityProject(project);
            
            // Only a plain Java project with none of the four module kinds takes the conversion
            // route; every other project goes to the managed route.
            if (!isWebProject && !isEjbProject && !isAppClientProject && !isUtilityProject && ResourceUtils.isJavaProject(project)) {
                // A plain Java project: either add the thin client or
                // convert the project and correct the file import.
                collectProposalsForJavaProjectContext(res, project, problemText, context);
            } else {
                // A module project: add the WAS v7 stub runtime and facets, and add the import.
                collectProposalsForManagedProjectContext(res, project, isWebProject, isEjbProject, isAppClientProject, isUtilityProject, problemText, context);
            }
        }
        
        // In case there are no corrections to be made, return null.  Otherwise, deliver those code corrections.
        if (res.isEmpty()) {
            // Returns null rather than an empty array when nothing applies.
            return null;
        } else {
            return res.toArray(new IJavaCompletionProposal[res.size()]);
        }
    }
    
    /**
     * Determines if the processor has corrections for the problem with the given id.
     * 
     * @param unit The compilation unit the problem is in.
     * @param problemId the id of the problem.
     * @return returns <code>true</code> if the problem can be resolved by this processor.
     */
    public boolean hasCorrections(ICompilationUnit unit, int problemId) {
        // Handles only unresolved type names and imports that cannot be found; every other problem
        // id is ignored.
        switch (problemId) {
        case 16777218: // IProblem.UndefinedType
        case 268435846: // IProblem.ImportNotFound
            return true;
        default:
            return false;
        }
    }
    
}
