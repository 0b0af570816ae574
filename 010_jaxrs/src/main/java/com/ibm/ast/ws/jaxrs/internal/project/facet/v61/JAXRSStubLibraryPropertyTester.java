package com.ibm.ast.ws.jaxrs.internal.project.facet.v61;

import com.ibm.ast.ws.jaxrs.util.LibraryProviderUtil;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.jst.common.project.facet.core.libprov.EnablementExpressionContext;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.internal.FacetedProjectWorkingCopy;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Checks whether the project's target runtime supports the stub JAX-RS library.
 */
@SuppressWarnings("restriction")
public final class  JAXRSStubLibraryPropertyTester extends PropertyTester {

	
    public final static String JAXRS_FACET_ID = "jst.jaxrs";  
    
    /**
     * Resolved at class load, so the facet must be registered before this tester is first used.
     */
    public final static IProjectFacet FACET_JAXRS = ProjectFacetsManager.getProjectFacet(JAXRS_FACET_ID);

    /**
     * This test property needs a receiver that is an EnablementExpressionContext.
     * Returns true if the target runtime of the faceted project supports the
     * stub JAX-RS library.
     * 
     * @param receiver EnablementExpressionContext
     * @param property Name of the property (not needed here)
     * @param args (Not needed here)
     * @param expectedValue The expected value to test (not needed here)
     * @return true if the target runtime supports the stub library.
     */
	public boolean test(final Object receiver, final String property, final Object[] args, final Object expectedValue)  {
     
   
		//Receiver is an EnablementExpressionContext
 		if (receiver instanceof EnablementExpressionContext) {
			EnablementExpressionContext context = (EnablementExpressionContext)receiver;
			IFacetedProjectBase fp = context.getFacetedProject();
			
			IRuntime targetRuntime = null;
			
			// This checks the internal working-copy class, not the interface; other working-copy
			// implementations fall through to the project branch.
			if(fp instanceof FacetedProjectWorkingCopy) {
				//FacetedProjectWorkingCopy
				FacetedProjectWorkingCopy fpwc = (FacetedProjectWorkingCopy)fp;
      
				// Without a pending JAX-RS facet action the runtime stays null.
				IFacetedProject.Action action = fpwc.getProjectFacetAction(FACET_JAXRS);
      
				if(action != null && fpwc != null) {
					targetRuntime = LibraryProviderUtil.getTargetRuntime(fpwc);
				}
			}
			else {
				IProject project = fp.getProject();
				if(project != null) {
					targetRuntime = LibraryProviderUtil.getTargetRuntime(project);
				}
			}
	    
			// The true flag asks for stub library support; a null runtime is passed on unchanged.
			if (LibraryProviderUtil.targetRuntimeSupportsLibrary(targetRuntime,0, true)){
				return true;
			}
		}
     
		// Receivers of any other type fail the test.
		return false;
	}

}
