/*
 * Supplies the install step for the JAX-RS library provider as a no-op: execute accepts the
 * configuration and progress monitor but neither reads them nor changes the project, so running
 * this operation alters nothing.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v8;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSLibraryProviderInstallOperation extends LibraryProviderOperation
{

    /**
     * The class has no fields, so this constructor has nothing to initialise and every instance
     * behaves identically.
     */
    public JAXRSLibraryProviderInstallOperation() {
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
