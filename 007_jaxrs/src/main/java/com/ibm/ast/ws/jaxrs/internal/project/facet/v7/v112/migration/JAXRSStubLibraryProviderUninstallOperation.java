package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.v112.migration;

import com.ibm.ast.ws.jaxrs.internal.project.facet.IBMJAXRSLibraryUninstallDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

/**
 * This class is responsible for removing the JAX-RS Stub Library container. The 
 * actual logic to do this is in IBMJAXRSLibraryUninstallDelegate.
 * 
 */
public class JAXRSStubLibraryProviderUninstallOperation extends LibraryProviderOperation {
	
    /**
     * Removes the JAX-RS Stub Library container from a Dynamic Web Project, if it exists.
     */
	public void execute (final LibraryProviderOperationConfig config,	final IProgressMonitor monitor) throws CoreException {
     
		// One unit of work; it is reported only after the delegate has returned.
		monitor.beginTask("", 1); //$NON-NLS-1$

		// Removal is keyed on the stub container ID, which must equal what
		// JAXRSStubLibraryClasspathContainer returns from getPath.
		IBMJAXRSLibraryUninstallDelegate.execute(config.getFacetedProject().getProject(), config, monitor, 
				JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID);	
				
		 // The finally block makes done run even if worked fails; an exception from the delegate
		 // skips both.
		 try {
		     monitor.worked(1);
		    } 
		 finally {
		      monitor.done();
		 }
	}
      
}
