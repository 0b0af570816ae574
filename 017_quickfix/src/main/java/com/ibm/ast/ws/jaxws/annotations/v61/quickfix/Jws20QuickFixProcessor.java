/*
 * Offers Java editor quick fixes for problems whose source text names a Java web services, XML
 * binding or javax.jws type or package. getCorrections reads each matching problem's text from the
 * compilation unit buffer and classifies the owning project by its Java EE module kind. Module
 * projects, and projects that are not Java projects, go to
 * collectProposalsForManagedProjectContext, which bases its proposal on the project's primary
 * runtime. Other Java projects go to collectProposalsForJavaProjectContext. Both collectors append
 * to one shared list, which becomes the returned array.
 */
package com.ibm.ast.ws.jaxws.annotations.v61.quickfix;

import com.ibm.ast.ws.jaxws.annotations.v61.plugin.Activator;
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
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.jst.ws.internal.common.ResourceUtils;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

/**
 * Has no fields, so every result comes only from the call's arguments and workspace lookups.
 */
public class Jws20QuickFixProcessor implements IQuickFixProcessor {

    /**
     * Answers whether the project already has the given facet at the given version; a
     * CoreException from the check is logged to the plug-in log and treated as false.
     */
    private boolean hasWsfpFacet(IProject project, final String facetId, final String facetVersion) {
        boolean returnValue = false;
        
        try {
            if (FacetUtilities.hasFacetVersion(project, facetId, facetVersion)) {
                returnValue = true;
            }
        } catch (CoreException e) {
            final Activator act = Activator.getDefault();
            act.getLog().log(e.getStatus());
        }
        
        return returnValue;
    }
    
    /**
     * Adds at most one proposal, and only for a J2EE 1.4 project whose text was recognised. A v6.1
     * runtime that is a stub or has the WEBSERVICES feature pack gets a missing feature pack facet
     * added. A v6.0 runtime gets a conversion to v6.1. A project with no primary runtime gets a
     * runtime target. autoImportTypeName stays null when the text already carries a full package
     * prefix, and is otherwise a qualified name for the proposal to import.
     */
    private final void collectProposalsForManagedProjectContext(
                        List<IJavaCompletionProposal> proposalList,
                        IProject project,
                        boolean isWebProject,
                        boolean isEjbProject, 
                        boolean isAppClientProject,
                        boolean isUtilityProject,
                        String problemText, 
                        IInvocationContext context) {
        
        boolean canQuickFix = false;
        String autoImportTypeName = null;
        
        // Text that already starts with one of these prefixes needs no import name, so only
        // canQuickFix is set.
        if (problemText.startsWith("javax.jws")
                    || problemText.startsWith("javax.xml.ws") 
                    || problemText.startsWith("javax.xml.bind")) {
            
             canQuickFix = true;
        } else {
            // Lookups run in the order JSR-181, then JAX-WS 2.0, then JAXB, and the first non-null
            // package wins. A simple name known to none of them leaves canQuickFix false.
            String packageName = JavaUtil.getPackageForJsr181Type(problemText);
            if (packageName == null) {
                packageName = JavaUtil.getPackageForJaxWs20Type(problemText);
            }
            if (packageName == null) {
                packageName = JavaUtil.getPackageForJaxBType(problemText);
            }
            
            if (packageName != null) {
                canQuickFix = true;
                // Joins package and simple name with a dot. If a lookup returns "javax.jws" for
                // text "WebService", the import name becomes "javax.jws.WebService".
                autoImportTypeName = new StringBuffer(packageName).append('.').append(problemText).toString();
            }
        }
        
        // This gate overrides both recognition paths: any other version, including null, turns off
        // every proposal.
        final String j2eeVersion = J2EEUtil.getJ2EEVersion(project);
        if (!"1.4".equals(j2eeVersion)) {
            canQuickFix = false;
        }
        
        if (canQuickFix) {
            try {
                IFacetedProject facetedProject = ProjectFacetsManager.create(project);
                
                // A null primary runtime sends the project to the AddRuntimeTargetProposal branch
                // below instead of the runtime-version checks.
                IRuntime primaryRuntime = facetedProject.getPrimaryRuntime();
                
                if (primaryRuntime != null) {
                    org.eclipse.wst.server.core.IRuntime serverRuntime = FacetUtil.getRuntime(primaryRuntime);
                    
                    if (WASRuntimeUtil.isWASv61Runtime(serverRuntime)) {
                        // A stub runtime is accepted without the feature pack check.
                        if (serverRuntime.isStub() 
                                    || WASRuntimeUtil.isFeaturePackInstalled(serverRuntime, "WEBSERVICES")) {
                            
                            // The kinds are tried in else-if order. If a project is flagged as
                            // more than one kind and already has the first kind's facet, it can
                            // still fall through and get a later kind's facet proposal.
                            if (isWebProject && 
                                    !hasWsfpFacet(project, 
                                    "com.ibm.websphere.wsfp.web", "1.0")) {
                                
                                // Each facet proposal here carries relevance 100, and the facet id
                                // matches the module kind just tested.
                                proposalList.add(new AddWsfpFacetProposal(
                                        project, 
                                        "com.ibm.websphere.wsfp.web",
                                        "1.0",
                                        autoImportTypeName,
                                        context,
                                        100));
                            } else if (isEjbProject && 
                                    !hasWsfpFacet(project, 
                                    "com.ibm.websphere.wsfp.ejb", 
                                    "1.0")) {
                                proposalList.add(new AddWsfpFacetProposal(
                                        project, 
                                        "com.ibm.websphere.wsfp.ejb",
                                        "1.0",
                                        autoImportTypeName,
                                        context,
                                        100));
                            } else if (isAppClientProject && 
                                    !hasWsfpFacet(project, 
                                    "com.ibm.websphere.wsfp.appclient", 
                                    "1.0")) {
                                proposalList.add(new AddWsfpFacetProposal(
                                        project, 
                                        "com.ibm.websphere.wsfp.appclient",
                                        "1.0",
                                        autoImportTypeName,
                                        context,
                                        100));
                            } else if (isUtilityProject && 
                                    !hasWsfpFacet(project, 
                                    "com.ibm.websphere.wsfp.utility",
                                    "1.0")) {
                                proposalList.add(new AddWsfpFacetProposal(
                                        project, 
                                        "com.ibm.websphere.wsfp.utility",
                                        "1.0",
                                        autoImportTypeName,
                                        context,
                                        100));
                            }
                        }
                    } else if (WASRuntimeUtil.isWASv60Runtime(serverRuntime) && Convert60To61Proposal.arePrereqsSatisfied()) {
                        // A project on the server v6.0 moves to the v6.1 stub runtime with the
                        // feature pack facet of its module kind.
                        proposalList.add(new Convert60To61Proposal(project,
                                isWebProject ? "com.ibm.websphere.wsfp.web" : isEjbProject ? "com.ibm.websphere.wsfp.ejb"
                                        : isAppClientProject ? "com.ibm.websphere.wsfp.appclient" : "com.ibm.websphere.wsfp.utility",
                                "1.0", autoImportTypeName, context, 100));
                    }
                } else if (AddRuntimeTargetProposal.arePrereqsSatisfied()) {
                    // With no runtime, the proposal targets the runtime and also adds the 6.1
                    // coexistence and extended facets of the module kind. Only the EJB branch adds
                    // one facet, the extended one.
                    if (isWebProject) {
                        proposalList.add(new AddRuntimeTargetProposal(
                            project, "com.ibm.websphere.wsfp.web",
                            "1.0",
		                    new IProjectFacetVersion[] {FacetUtilities.getFacetVersion(
                                        IFacetConstants.WEB_COEXISTENCE_FACET_ID, 
                                        "6.1"),
                                FacetUtilities.getFacetVersion(
                                        IFacetConstants.WEB_EXTENDED_FACET_ID, 
                                        "6.1")},
		                    autoImportTypeName, 
		                    context, 100));
                        
                    } else if (isEjbProject) {

                        proposalList.add(new AddRuntimeTargetProposal(
                                project, "com.ibm.websphere.wsfp.ejb",
                                "1.0",
                                new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(
                                        IFacetConstants.EJB_EXTENDED_FACET_ID, 
                                        "6.1")},
                                autoImportTypeName, 
                                context, 100));
                        
                    } else if (isAppClientProject) {
                        
                        // Unlike the other branches, this proposal is built with relevance 0.
                        proposalList.add(new AddRuntimeTargetProposal(
                                project, "com.ibm.websphere.wsfp.appclient",
                                "1.0",
                                new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(
                                        IFacetConstants.APPCLIENT_COEXISTENCE_FACET_ID, 
                                        "6.1"),
                                FacetUtilities.getFacetVersion(
                                        IFacetConstants.APPCLIENT_EXTENDED_FACET_ID,
                                        "6.1")},
                                autoImportTypeName, 
                                context, 0));
                        
                    } else if (isUtilityProject) {
                        // A utility project gets a null extra-facet array, so only the feature
                        // pack facet is requested.
                        proposalList.add(new AddRuntimeTargetProposal(
                                project, "com.ibm.websphere.wsfp.utility", 
                                "1.0", null, 
                                autoImportTypeName, context, 100));
                    }
                }
            
            } catch (CoreException ce) {
                // The exception is logged, not rethrown. Any proposal already added to the shared
                // list stays there and is still returned by getCorrections.
                final Activator act = Activator.getDefault();
                act.getLog().log(StatusUtils.errorStatus(
                    "CoreException in Jws20QuickFixProcessor.getCorrectionsForManagedProjectContext()", ce));
            }
        }
        
    }
    
    /**
     * Handles plain Java projects that are not Java EE modules. Package-name text is checked
     * first, then simple type names. Here the JAX-WS 2.0 and JAXB lookups run before JSR-181, the
     * reverse of the managed path.
     */
    private final void collectProposalsForJavaProjectContext(
                        List<IJavaCompletionProposal> proposalList,
                        IProject project,
                        String problemText, 
                        IInvocationContext context) {
        boolean shouldAddThinClient = false;
        boolean shouldConvertToWebProject = false;
        String autoImportTypeName = null;
        
        // A full package prefix sets a flag but leaves autoImportTypeName null.
        if (JavaUtil.isJaxWs20Package(problemText)
                    || JavaUtil.isJaxBPackage(problemText)) {
            shouldAddThinClient = true;
        } else if (JavaUtil.isJsr181Package(problemText)) {
            shouldConvertToWebProject = true;
        } else {
            // A JAX-WS or JAXB match wins over a JSR-181 match for the same name.
            String packageName = JavaUtil.getPackageForJaxWs20Type(problemText);
            
            if (packageName == null) {
                packageName = JavaUtil.getPackageForJaxBType(problemText);
            }
            
            if (packageName != null) {
                shouldAddThinClient = true;
                autoImportTypeName = new StringBuffer(packageName).append('.').append(problemText).toString();
            } else {
                // JSR-181 is consulted only when neither earlier lookup found a package.
                packageName = JavaUtil.getPackageForJsr181Type(problemText);
                if (packageName != null) {
                    shouldConvertToWebProject = true;
                    autoImportTypeName = new StringBuffer(packageName).append('.').append(problemText).toString();
                }
            }
        }
        
        // Both flags lead to the same AddJws20Proposal at relevance 80, added only when its
        // prerequisites hold. Text matching nothing adds no proposal.
        if (shouldAddThinClient) {
            if (AddJws20Proposal.arePrereqsSatisfied()) {
                proposalList.add(new AddJws20Proposal(project, autoImportTypeName, context, 80));
            }
        } else if (shouldConvertToWebProject && AddJws20Proposal.arePrereqsSatisfied()) {
            proposalList.add(new AddJws20Proposal(project, autoImportTypeName, context, 80));
        }
    }

    /*
     * @see org.eclipse.jdt.ui.text.java.IQuickFixProcessor#getCorrections(org.eclipse.jdt.ui.text.java.IInvocationContext, org.eclipse.jdt.ui.text.java.IProblemLocation[])
     */
    @Override
    public IJavaCompletionProposal[] getCorrections(IInvocationContext context,IProblemLocation[] locations) throws CoreException {
        // Collects proposals across every problem location into one list, so several locations can
        // each add one.
        ArrayList<IJavaCompletionProposal> res = new ArrayList<IJavaCompletionProposal>();
        
        ICompilationUnit icu = context.getCompilationUnit();
        for (IProblemLocation problem : locations) {
            // Locations with other problem ids are skipped before any buffer or project lookup is
            // done.
            if (hasCorrections(icu, problem.getProblemId())) {
                // The problem's offset and length select the exact source text, such as a type or
                // package name, that drives both collectors.
                String problemText = icu.getBuffer().getText(problem.getOffset(), problem.getLength());
                
                // The project is looked up again for each location; all locations come from the
                // same compilation unit.
                IProject project = icu.getResource().getProject();
                
                boolean isWebProject = JavaEEProjectUtilities.isDynamicWebProject(project);
                boolean isEjbProject = JavaEEProjectUtilities.isEJBProject(project);
                boolean isAppClientProject = JavaEEProjectUtilities.isApplicationClientProject(project);
                boolean isUtilityProject = JavaEEProjectUtilities.isUtilityProject(project);
                
                // A project with none of the four module kinds that is also not a Java project
                // still takes the managed path. There the v6.0 conversion falls back to the
                // utility facet.
                if (isWebProject || isEjbProject || isAppClientProject || isUtilityProject 
                        || !ResourceUtils.isJavaProject(project)) {
                    collectProposalsForManagedProjectContext(res, 
                                project, 
                                isWebProject, 
                                isEjbProject, 
                                isAppClientProject,
                                isUtilityProject,
                                problemText, 
                                context);
                } else {
                    collectProposalsForJavaProjectContext(res, project, problemText, context);
                }
            }
        }
        
        // Returns null instead of an empty array when no location produced a proposal.
        if (res.isEmpty()) {
            return null;
        } else {
            return res.toArray(new IJavaCompletionProposal[res.size()]);
        }
    }

    /*
     * @see org.eclipse.jdt.ui.text.java.IQuickFixProcessor#hasCorrections(org.eclipse.jdt.core.ICompilationUnit, int)
     */
    @Override
    public boolean hasCorrections(ICompilationUnit unit, int problemId) {
        // JDT problem ids for which a proposal can be offered
        if (problemId == 16777218 || problemId == 268435846) {
            // Only these two ids are accepted; every other id returns false.
            return true;
        } else {
            return false;
        }
    }
}
