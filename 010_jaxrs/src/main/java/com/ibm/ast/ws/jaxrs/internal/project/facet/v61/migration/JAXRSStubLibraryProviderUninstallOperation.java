/*
 * Uninstall step for the stub JAX-RS library provider that forwards the faceted project's
 * underlying project, the config, the monitor and the stub container ID to
 * IBMJAXRSLibraryUninstallDelegate.execute.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.migration;

import com.ibm.ast.ws.jaxrs.internal.project.facet.IBMJAXRSLibraryUninstallDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

@SuppressWarnings("restriction")
public class JAXRSStubLibraryProviderUninstallOperation
extends LibraryProviderOperation
{
    @Override
    public void execute(LibraryProviderOperationConfig config, 
                        IProgressMonitor monitor)
    throws CoreException
    {
        // The task declares a single unit, which is marked worked only once the delegate call has
        // returned.
        monitor.beginTask("", 1);
        
        IBMJAXRSLibraryUninstallDelegate.execute(
                config.getFacetedProject().getProject(), config, monitor, 
                JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID);
        
        try
        {
            monitor.worked(1);
        }
        finally
        {
            // Because done() is in the finally block, the task is closed even if worked throws.
            monitor.done();
        }
    }
}
