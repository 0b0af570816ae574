/*
 * Library provider install step whose execute is empty: it never reads the config or reports to
 * the monitor, so installing adds no classpath change of its own.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSLibraryProviderInstallOperation
extends LibraryProviderOperation
{
    @Override
    public void execute(LibraryProviderOperationConfig config, 
                        IProgressMonitor monitor)
    throws CoreException
    {
    }
}
