/*
 * Supplies the uninstall step for the JAX-RS library provider as a no-op, mirroring the install
 * operation: execute ignores its configuration and monitor and leaves the project untouched, so
 * removing the provider through it undoes nothing.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v8;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSLibraryProviderUninstallOperation extends LibraryProviderOperation
{

    /**
     * No state exists to set up, so each instance is interchangeable and the constructor performs
     * no work.
     */
    public JAXRSLibraryProviderUninstallOperation() {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation#execute(org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig, org.eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    public void execute(LibraryProviderOperationConfig config,
            IProgressMonitor monitor) throws CoreException
    {
        //nothing to do here
    }

}
