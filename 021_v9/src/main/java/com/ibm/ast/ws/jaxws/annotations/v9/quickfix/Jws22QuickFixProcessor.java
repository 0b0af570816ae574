package com.ibm.ast.ws.jaxws.annotations.v9.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.AddWasTCProposal;
import com.ibm.ast.ws.jaxws.annotations.v9.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v9.plugin.Activator;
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
import org.eclipse.jdt.core.compiler.IProblem;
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
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

/**
 * WebSphere Jaxws22 quick fix processor for Jaxws22 compilation problems.
 */

public class Jws22QuickFixProcessor implements IQuickFixProcessor {

	/**
	 * Adds quick fix completion proposals for Jaxws22 compilation problems in JavaEE projects.
	 * 
	 * @param proposalList
	 *            The collection of quickfix completion proposals to which the proposals for this
	 *            processor are added.
	 * @param project
	 *            The fragment-hosting project containing <code>problemText</code>
	 * @param problemText
	 *            The text of the problem being addressed
	 */
	private final void collectProposalsForManagedProjectContext(
			List<IJavaCompletionProposal> proposalList, IProject project,
			boolean isWebProject, boolean isEjbProject, boolean isAppClientProject, 
			boolean isUtilityProject, String problemText, IInvocationContext context) {
		
		boolean canQuickFix = false;
		String autoImportTypeName = null;
		
		// Problem text that is already a qualified package name needs no import, so
		// autoImportTypeName stays null here.
		if (problemText.startsWith("javax.jws") ||
				problemText.startsWith("javax.xml.ws") ||
				problemText.startsWith("javax.xml.ws") ||
				problemText.startsWith("javax.xml.bind")) {
			canQuickFix = true;
		} else if ((autoImportTypeName = JavaUtil.getPackageForJsr181Type(problemText)) != null
				|| (autoImportTypeName = JavaUtil.getPackageForJaxWs21Type(problemText)) != null
				|| (autoImportTypeName = JavaUtil.JAXB_20_CLASSES.get(problemText)) != null) {
			canQuickFix = true;
			// A simple type name becomes fully qualified for the later import; for example
			// "WebService" with package "javax.jws" gives "javax.jws.WebService".
			autoImportTypeName = new StringBuffer(autoImportTypeName).append('.').append(problemText).toString();
		}
		
		// The quick fix is not offered for projects above J2EE level 1.4 or without a J2EE level
		String jeeVersion = J2EEUtil.getJ2EEVersion(project);
		// The comparison is a plain string order: "1.3" and "1.4" pass, while "5.0" or "1.5" sort
		// after "1.4" and turn the fix off.
		if (jeeVersion == null || "1.4".compareTo(jeeVersion) < 0) {
			canQuickFix = false;
		}

		if (canQuickFix) {
			try {
				IFacetedProject facetedProject = ProjectFacetsManager.create(project);
				
				IRuntime primaryRuntime = facetedProject.getPrimaryRuntime();
				// Targeted projects get the moves from their runtime's level to the later levels.
				if (primaryRuntime != null) { 
					org.eclipse.wst.server.core.IRuntime runtime = FacetUtil.getRuntime(primaryRuntime);
					
					// For projects targeted to a WAS v8.5 runtime, propose to convert to WAS v9.0
					if ( WASRuntimeUtil.isWASv85Runtime(runtime) &&
							(isWebProject || isEjbProject || isAppClientProject || isUtilityProject) &&
							Convert85To90Proposal.arePrereqsSatisfied() ) {
						proposalList.add(new Convert85To90Proposal(project, autoImportTypeName, context, 100));
					}
					// Projects on earlier levels are offered the move to each later level whose
					// stub runtime is there: v9.0 here, v8.5 and v8.0 for the plug-ins of those levels.
					if (isWebProject || isEjbProject || isAppClientProject || isUtilityProject) {
						if (WASRuntimeUtil.isWASv80Runtime(runtime) && Convert80To90Proposal.arePrereqsSatisfied()) {
							proposalList.add(new Convert80To90Proposal(project, autoImportTypeName, context, 100));
						}
						if (WASRuntimeUtil.isWASv70Runtime(runtime)) {
							if (Convert70To90Proposal.arePrereqsSatisfied()) {
								proposalList.add(new Convert70To90Proposal(project, autoImportTypeName, context, 100));
							}
							if (com.ibm.ast.ws.jaxws.annotations.v85.quickfix.Convert70To85Proposal.arePrereqsSatisfied()) {
								proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v85.quickfix.Convert70To85Proposal(project, autoImportTypeName, context, 90));
							}
							if (com.ibm.ast.ws.jaxws.annotations.v8.quickfix.Convert70To80Proposal.arePrereqsSatisfied()) {
								proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v8.quickfix.Convert70To80Proposal(project, autoImportTypeName, context, 80));
							}
						}
						if (WASRuntimeUtil.isWASv61Runtime(runtime)) {
							if (com.ibm.ast.ws.jaxws.annotations.v85.quickfix.Convert61To85Proposal.arePrereqsSatisfied()) {
								proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v85.quickfix.Convert61To85Proposal(project, autoImportTypeName, context, 90));
							}
							if (com.ibm.ast.ws.jaxws.annotations.v8.quickfix.Convert61To80Proposal.arePrereqsSatisfied()) {
								proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v8.quickfix.Convert61To80Proposal(project, autoImportTypeName, context, 80));
							}
						}
						if (WASRuntimeUtil.isWASv60Runtime(runtime) && com.ibm.ast.ws.jaxws.annotations.v8.quickfix.Convert60To80Proposal.arePrereqsSatisfied()) {
							proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v8.quickfix.Convert60To80Proposal(project, autoImportTypeName, context, 80));
						}
					}
				} else {
					// For projects not targeted to any runtime, propose to add one
					// plus the appropriate JavaEE facets
					
					if ( AddRuntimeTargetProposal.arePrereqsSatisfied() ) {
						// Only the first matching project kind gets a proposal, and each kind
						// receives its own v9.0 facet set. Utility projects get none.
						if (isWebProject) {
							proposalList.add(new AddRuntimeTargetProposal(project, 
									new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, "9.0"),
											FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, "9.0")}, autoImportTypeName, context, 100)); 
						} else if (isEjbProject) {
							proposalList.add(new AddRuntimeTargetProposal(project, 
									new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, "9.0")}, autoImportTypeName, context, 100)); 						
						} else if (isAppClientProject) {
							proposalList.add(new AddRuntimeTargetProposal(project, 
									new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(IFacetConstants.APPCLIENT_COEXISTENCE_FACET_ID, "9.0"),
									FacetUtilities.getFacetVersion(IFacetConstants.APPCLIENT_EXTENDED_FACET_ID, "9.0")}, autoImportTypeName, context, 100)); 
						} else if (isUtilityProject) {
							proposalList.add(new AddRuntimeTargetProposal(project, null, autoImportTypeName, context, 100)); 						
						}
					}
					// The v8.5 and v8.0 levels add their stub runtime with the same facets of their level.
					if (isWebProject || isEjbProject || isAppClientProject || isUtilityProject) {
						if (com.ibm.ast.ws.jaxws.annotations.v85.quickfix.AddRuntimeTargetProposal.arePrereqsSatisfied()) {
							proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v85.quickfix.AddRuntimeTargetProposal(project,
									serverFacets("8.5", isWebProject, isEjbProject, isAppClientProject), autoImportTypeName, context, 90));
						}
						if (com.ibm.ast.ws.jaxws.annotations.v8.quickfix.AddRuntimeTargetProposal.arePrereqsSatisfied()) {
							proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v8.quickfix.AddRuntimeTargetProposal(project,
									serverFacets("8.0", isWebProject, isEjbProject, isAppClientProject), autoImportTypeName, context, 80));
						}
					}
				} 	
			} catch (CoreException e) {
		    	Activator.getDefault().getLog().log(StatusUtils.errorStatus(
				    "CoreException in Jws21QuickFixProcessor.getCorrectionsForManagedProjectContext()", e));
		    } 
		}	
	}
	


	/**
	 * Adds quick fix completion proposals for Jaxws22 compilation problems in plain Java projects.
	 * 
	 * @param proposalList
	 *            The collection of quickfix completion proposals to which the proposals for this
	 *            processor are added.
	 * @param project
	 *            The fragment-hosting project containing <code>problemText</code>
	 * @param problemText
	 *            The text of the problem being addressed
	 */
	private final void collectProposalsForJavaProjectContext(
			List<IJavaCompletionProposal> proposalList, IProject project,
			String problemText, IInvocationContext context) {

		boolean shouldAddThinClient = false;
		boolean shouldConvertToWebProject = false;
		String autoImportTypeName = null;
		
		// Package checks come before type lookups, so a package name never yields an import.
		// JAX-WS and JAXB map to the thin client, JSR-181 to conversion.
		if (JavaUtil.isJaxWs21Package(problemText) || JavaUtil.isJaxBPackage(problemText)) {
			shouldAddThinClient = true;	
		} else if (JavaUtil.isJsr181Package(problemText)) {
			shouldConvertToWebProject = true;
		} else if ((autoImportTypeName = JavaUtil.getPackageForJaxWs21Type(problemText)) != null
				|| (autoImportTypeName = JavaUtil.getPackageForJaxBType(problemText)) != null) {
			shouldAddThinClient = true;
			autoImportTypeName = new StringBuffer(autoImportTypeName).append('.').append(problemText).toString();
		} else if ((autoImportTypeName = JavaUtil.getPackageForJsr181Type(problemText)) != null) {
			shouldConvertToWebProject = true;
			autoImportTypeName = new StringBuffer(autoImportTypeName).append('.').append(problemText).toString();
		}
		
		if (shouldAddThinClient) {
			// The WebSphere V9.0 Thin Client is only present in WAS v9
			if ( AddWasTCProposal.arePrereqsSatisfied("com.ibm.ws.ast.st.runtime.v90") ) {
				proposalList.add(new AddWasTCProposal("com.ibm.ws.ast.st.v9.server.base", 
						project, autoImportTypeName, context, 85, Messages.TEXT_ADD_V9_TC_QF_INFO,
						Messages.TEXT_ADD_V9_TC_QF_ADD_INFO));
			}
			
			if ( AddJws22Proposal.arePrereqsSatisfied() ) {
				proposalList.add(new AddJws22Proposal(project, autoImportTypeName, context, 80));
			}
		} else if (shouldConvertToWebProject) {
			// For projects with JSR-181 annotations, propose the Jws22 conversion
			if (AddJws22Proposal.arePrereqsSatisfied()) {
				proposalList.add(new AddJws22Proposal(project, autoImportTypeName, context, 80));
			}
		}
		// The same proposals of the v8.5 and v8.0 levels, when their runtimes are there
		if (shouldAddThinClient) {
			if (AddWasTCProposal.arePrereqsSatisfied("com.ibm.ws.ast.st.runtime.v85")) {
				proposalList.add(new AddWasTCProposal("com.ibm.ws.ast.st.v85.server.base", project, autoImportTypeName, context, 84,
						com.ibm.ast.ws.jaxws.annotations.v85.messages.Messages.TEXT_ADD_V85_TC_QF_INFO,
						com.ibm.ast.ws.jaxws.annotations.v85.messages.Messages.TEXT_ADD_V85_TC_QF_ADD_INFO));
			}
			if (AddWasTCProposal.arePrereqsSatisfied("com.ibm.ws.ast.st.runtime.v80")) {
				proposalList.add(new AddWasTCProposal("com.ibm.ws.ast.st.v8.server.base", project, autoImportTypeName, context, 83,
						com.ibm.ast.ws.jaxws.annotations.v8.messages.Messages.TEXT_ADD_V8_TC_QF_INFO,
						com.ibm.ast.ws.jaxws.annotations.v8.messages.Messages.TEXT_ADD_V8_TC_QF_ADD_INFO));
			}
		}
		if (shouldAddThinClient || shouldConvertToWebProject) {
			if (com.ibm.ast.ws.jaxws.annotations.v85.quickfix.AddJws22Proposal.arePrereqsSatisfied()) {
				proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v85.quickfix.AddJws22Proposal(project, autoImportTypeName, context, 79));
			}
			if (com.ibm.ast.ws.jaxws.annotations.v8.quickfix.AddJws22Proposal.arePrereqsSatisfied()) {
				proposalList.add(new com.ibm.ast.ws.jaxws.annotations.v8.quickfix.AddJws22Proposal(project, autoImportTypeName, context, 78));
			}
		}
	}

	/**
	 * The server facets of a module of that kind at that level: web coexistence and extended, EJB
	 * extended, client coexistence and extended; none for a utility module.
	 */
	private static IProjectFacetVersion[] serverFacets(String level, boolean isWebProject, boolean isEjbProject, boolean isAppClientProject) {
		if (isWebProject) {
			return new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(IFacetConstants.WEB_COEXISTENCE_FACET_ID, level),
					FacetUtilities.getFacetVersion(IFacetConstants.WEB_EXTENDED_FACET_ID, level)};
		} else if (isEjbProject) {
			return new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(IFacetConstants.EJB_EXTENDED_FACET_ID, level)};
		} else if (isAppClientProject) {
			return new IProjectFacetVersion[]{FacetUtilities.getFacetVersion(IFacetConstants.APPCLIENT_COEXISTENCE_FACET_ID, level),
					FacetUtilities.getFacetVersion(IFacetConstants.APPCLIENT_EXTENDED_FACET_ID, level)};
		}
		return null;
	}
	
	/**
	 * {@inheritDoc} Provides the set of Jaxws22 compilation problem quickfix completion proposals.
	 */
	public IJavaCompletionProposal[] getCorrections(
			IInvocationContext context, IProblemLocation[] locations)
			throws CoreException {
		
		ArrayList<IJavaCompletionProposal> res = new ArrayList<IJavaCompletionProposal>();
		
		// Get the project containing the fragment in the context
		ICompilationUnit icu = context.getCompilationUnit();
		
		// Every matching problem is handled, so one invocation can add several proposals,
		// including duplicates for repeated problems.
		for (IProblemLocation problem : locations) {
			if (hasCorrections(icu, problem.getProblemId())) {
				String problemText = icu.getBuffer().getText(problem.getOffset(), problem.getLength());
				IProject project = icu.getResource().getProject();	
				
				boolean isWebProject = JavaEEProjectUtilities.isDynamicWebProject(project);
			    boolean isEjbProject = JavaEEProjectUtilities.isEJBProject(project);
			    boolean isAppClientProject = JavaEEProjectUtilities.isApplicationClientProject(project);
			    boolean isUtilityProject = JavaEEProjectUtilities.isUtilityProject(project);
			    
			    // Anything that is not a plain Java project goes to the managed path, including
			    // projects that are not Java projects at all.
			    if (isWebProject || isEjbProject || isAppClientProject || isUtilityProject || !ResourceUtils.isJavaProject(project)) {
			    	// If the project is a JavaEE Project or not a Java Project, collect proposals
			    	// related to JavaEE/WAS JAX-WS Projects
			        collectProposalsForManagedProjectContext(res, project, isWebProject, isEjbProject, isAppClientProject, isUtilityProject, problemText, context);
			    } else {
		            collectProposalsForJavaProjectContext(res, project, problemText, context);    
			    }
			}
		}
		
		// An empty result is returned as null, never as an empty array.
		if (res.isEmpty()) {
			return null;
		}

		return res.toArray(new IJavaCompletionProposal[res.size()]);
	}
	
	/**
	 * Indicates if quickfix processing is applicable to the specified Compilation Unit and
	 * problem ID.
	 * 
	 */
	public boolean hasCorrections(ICompilationUnit unit, int problemId) {
		// Only missing types and missing imports are handled; every other problem id gets no
		// proposals from this processor.
		return (problemId == IProblem.UndefinedType) || (problemId == IProblem.ImportNotFound);
	}
}
