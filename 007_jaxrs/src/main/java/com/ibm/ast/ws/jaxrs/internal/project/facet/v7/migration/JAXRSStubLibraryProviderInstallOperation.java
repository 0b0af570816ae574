package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

/**
 * Install operation for the JAXRS stub library provider; it performs no work.
 * 
 */
public class JAXRSStubLibraryProviderInstallOperation extends
		LibraryProviderOperation {

	/**
	 * Intentionally empty: installing adds nothing, the stub container is resolved by its
	 * initializer.
	 */
	@Override
	public void execute(LibraryProviderOperationConfig config,
			IProgressMonitor monitor) throws CoreException {

	}

}
