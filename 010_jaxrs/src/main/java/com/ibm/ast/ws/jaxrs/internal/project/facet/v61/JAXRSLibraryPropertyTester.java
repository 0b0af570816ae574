package com.ibm.ast.ws.jaxrs.internal.project.facet.v61;

import com.ibm.ast.ws.jaxrs.util.LibraryProviderUtil;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.jst.common.project.facet.core.libprov.EnablementExpressionContext;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Checks whether the project's target runtime supports the JAX-RS library.
 */
@SuppressWarnings("restriction")
public final class  JAXRSLibraryPropertyTester extends PropertyTester {


    /**
     * Each faceted project is checked against this facet id.
     */
    public final static String JAXRS_FACET_ID = "jst.jaxrs";  
    
    /**
     * Resolved once at class load; the facet must already be registered by then.
     */
    public final static IProjectFacet FACET_JAXRS = ProjectFacetsManager.getProjectFacet(JAXRS_FACET_ID);

    /**
     * This test property needs a receiver that is an EnablementExpressionContext.
     * Returns true if the target runtime of the faceted project supports the
     * JAX-RS library.
     * 
     * @param receiver the enablement expression context 
     * @param property Name of the property (not needed here)
     * @param args (Not needed here)
     * @param expectedValue The expected value to test (not needed here)
     * @return true if the target runtime supports the library.
     */
    public boolean test(final Object receiver, final String property, final Object[] args, final Object expectedValue)  {
    //==============================================================  
    //Receiver is an EnablementExpressionContext
    //==============================================================  
    if (receiver instanceof EnablementExpressionContext) {
      EnablementExpressionContext context = (EnablementExpressionContext)receiver;
      IFacetedProjectBase fp = context.getFacetedProject();
      
      IRuntime targetRuntime = null;
      // A working copy only yields a runtime while it has a pending action for the JAX-RS facet;
      // otherwise the runtime stays null.
      if(fp instanceof IFacetedProjectWorkingCopy) {
      //===============================================================  
      //IFacetedProjectWorkingCopy
      //===============================================================  
		IFacetedProjectWorkingCopy fpwc = (IFacetedProjectWorkingCopy)fp;
		IFacetedProject.Action action = fpwc.getProjectFacetAction(FACET_JAXRS);
        if(action != null && fpwc != null) {
          targetRuntime = LibraryProviderUtil.getTargetRuntime(fpwc);
        }
      }
      else {
        // Saved projects are checked against the runtime of their underlying project, if any.
        IProject project = fp.getProject();
        if(project != null) {
          targetRuntime = LibraryProviderUtil.getTargetRuntime(project);
        }
      }
      // A null runtime is passed on as is; the false flag selects the full library check rather
      // than the stub one, which its sibling tester requests with true.
      if (LibraryProviderUtil.targetRuntimeSupportsLibrary(targetRuntime,0,false)){
    	  return true;
      }
    }
    // Any receiver that is not an EnablementExpressionContext fails the test.
    return false;
  }
}
