/*
 * Connects the WAS 7 JAX-RS library to the shared-library configurator delegate by forwarding each
 * call to the static helpers of WASJAXRSSharedLibConfigurator. The support check adds one rule of
 * its own, and the list-based install supplies a default library name and container ID when none
 * is given.
 */
package com.ibm.ast.ws.jaxrs.util.v7;

import com.ibm.ast.ws.jaxrs.util.WASJAXRSSharedLibConfigurator;
import com.ibm.ast.ws.jaxrs.v7.plugin.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrssharedlibraryconfig.JAXRSSharedLibConfiguratorDelegate;

public class WAS7JAXRSSharedLibConfigurator extends JAXRSSharedLibConfiguratorDelegate {
	
	protected void installSharedLibs(IProject webProject, IProject earProject, IProgressMonitor monitor,String JAXRSLibraryID) {
		WASJAXRSSharedLibConfigurator.installSharedLibs(webProject, earProject, monitor, JAXRSLibraryID);
	}

	protected boolean sharedLibSupported(IProject webProject, IProject earProject, boolean addToEAR, String JAXRSLibraryID) {
		// Both tests must pass: the shared helper must accept the projects for version string
		// "7.0", and the ID must not be the stub library's. The stub configurator runs the
		// mirror-image check.
		if (WASJAXRSSharedLibConfigurator.sharedLibSupported(webProject, earProject, addToEAR, JAXRSLibraryID,"7.0") 
				&& !JAXRSLibraryID.equals("com.ibm.ast.ws.jaxrs.v7.stub.jaxrs11.v112.library")){
			return true;
		}
		return false;
	}
	
	protected void unInstallSharedLibs(IProject webProject) {
		WASJAXRSSharedLibConfigurator.unInstallSharedLibs(webProject);
    }
	
	protected void installSharedLibs(IProject webProject, IProject earProject, IProgressMonitor monitor, List<String>  libraryNames) {
		
	// libraryNames must not be null, because isEmpty is called on it directly.
	if (libraryNames.isEmpty()) {
			
			// No library chosen: fall back to the default WAS 7 JAX-RS library
			ArrayList<String> libList =  new ArrayList<String>();
			libList.add(Messages.JAXRS_LIBRARY_FOR_WAS7);
			WASJAXRSSharedLibConfigurator.installSharedLibs(webProject, earProject, monitor, libList,
															"com.ibm.ast.ws.jaxrs.internal.project.facet.v7.jaxrs11.v112.jaxrslibrarycontainer");
			
		} else {
					
			// Names chosen by the caller are passed on as given, with a null container ID in place
			// of the one used in the default branch.
			WASJAXRSSharedLibConfigurator.installSharedLibs(webProject, earProject, monitor, libraryNames, null);
			
	    }
	}

}
