/*
 * Supplies the install step the Eclipse facet framework runs for this library provider; execute
 * returns at once, leaving the project, configuration and progress monitor untouched.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v85;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSLibraryProviderInstallOperation extends LibraryProviderOperation {

	public void execute(LibraryProviderOperationConfig config,IProgressMonitor monitor) throws CoreException {
		//this is a NO-OP
	}
}
