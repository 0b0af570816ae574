package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.v112.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

/**
 * Library provider install operation for the JAX-RS Stub Library container.
 * 
 */

public class JAXRSStubLibraryProviderInstallOperation extends LibraryProviderOperation {
    
    /**
     * Does nothing on install.
     */
    public void execute(final LibraryProviderOperationConfig config, final IProgressMonitor monitor) throws CoreException {
        		
	}
}
