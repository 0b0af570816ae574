/*
 * Enables the library provider only when LibraryProviderUtil reports that the project's target
 * runtime supports this library. The receiver is the enablement context: for a working copy the
 * runtime is looked up only if the jst.jaxrs facet has a pending action, otherwise it comes from
 * the underlying project. Any other kind of receiver gives false.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7;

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

public final class JAXRSLibraryPropertyTester extends PropertyTester {
    public static final String JAXRS_FACET_ID = "jst.jaxrs";
    
    /**
     * Resolved once when the class loads and used to ask the working copy for a pending action on
     * this facet.
     */
    public static final IProjectFacet FACET_JAXRS = ProjectFacetsManager.getProjectFacet( JAXRS_FACET_ID );

    
    /**
     * The property name, arguments and expected value are ignored; only the receiver decides the
     * result.
     */
    @Override
    public boolean test( Object receiver,
                         String method,
                         Object[] args,
                         Object expectedValue )
    {
        if( receiver instanceof EnablementExpressionContext )
        {

            final EnablementExpressionContext context = (EnablementExpressionContext) receiver;

            final IFacetedProjectBase fp = context.getFacetedProject();

            IRuntime targetRuntime = null;
            
            if( fp instanceof IFacetedProjectWorkingCopy  )
            {
                IFacetedProjectWorkingCopy fpwc = (IFacetedProjectWorkingCopy)fp;
                // With no pending jst.jaxrs action, targetRuntime stays null.
                final IFacetedProject.Action action = fpwc.getProjectFacetAction(FACET_JAXRS);
                if( action != null && fpwc != null )
                {
                    targetRuntime = LibraryProviderUtil.getTargetRuntime( fpwc ); 
                }
            }
            else
            {
                // A faceted project with no underlying project also leaves targetRuntime null.
                IProject project = fp.getProject();
                if( project != null )
                    targetRuntime = LibraryProviderUtil.getTargetRuntime( project );
            }
            // The numeric argument and the false flag are passed unchanged; the stub tester passes
            // true here, which is what separates the two providers' enablement.
            if(LibraryProviderUtil.targetRuntimeSupportsLibrary(targetRuntime,
                                                                                    1, false ) )
            {           
                return true;
            }

        }

        return false;
    }
}
