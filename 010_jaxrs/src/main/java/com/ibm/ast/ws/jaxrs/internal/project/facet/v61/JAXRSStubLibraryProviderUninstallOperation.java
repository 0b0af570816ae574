/*
 * Carries out the stub library provider uninstall step. It passes the project, the config, the
 * monitor and the stub container ID to IBMJAXRSLibraryUninstallDelegate, then reports one unit of
 * progress.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61;

import com.ibm.ast.ws.jaxrs.internal.project.facet.IBMJAXRSLibraryUninstallDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSStubLibraryProviderUninstallOperation extends LibraryProviderOperation
{

  public JAXRSStubLibraryProviderUninstallOperation() {
  }


  public void execute(final LibraryProviderOperationConfig config, final IProgressMonitor monitor) throws CoreException 
  {
    monitor.beginTask("", 1);  // $NON-NLS-1$

    // The try covers only the progress step, so an exception thrown by the delegate reaches the
    // caller before any progress is reported.
    IBMJAXRSLibraryUninstallDelegate.execute(config.getFacetedProject().getProject(), config, monitor,JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID );
    try 
    {
      monitor.worked(1);
    }
    finally 
    {
      monitor.done();
    }
    
 }
  
}
