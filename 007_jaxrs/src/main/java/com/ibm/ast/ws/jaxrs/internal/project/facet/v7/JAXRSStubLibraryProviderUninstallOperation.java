/*
 * Removes the stub library provider from a faceted project by handing the project, the
 * configuration, the monitor and the stub container ID to IBMJAXRSLibraryUninstallDelegate,
 * reporting the job as one unit of progress.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7;

import com.ibm.ast.ws.jaxrs.internal.project.facet.IBMJAXRSLibraryUninstallDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSStubLibraryProviderUninstallOperation extends LibraryProviderOperation
{
    
  /* (non-Javadoc)
   * @see org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation#execute(org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig, org.eclipse.core.runtime.IProgressMonitor)
   */
  public void execute( LibraryProviderOperationConfig config, IProgressMonitor monitor ) throws CoreException
  {
      monitor.beginTask("", 1); //$NON-NLS-1$
      
      // A CoreException from the delegate propagates before the unit is counted.
      IBMJAXRSLibraryUninstallDelegate.execute( config.getFacetedProject().getProject(), config, monitor, JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID );
      try
      {
          monitor.worked(1);
      }
      finally
      {
          // Calling done in finally closes the task even if worked throws.
          monitor.done();
      }
  
  }

}
