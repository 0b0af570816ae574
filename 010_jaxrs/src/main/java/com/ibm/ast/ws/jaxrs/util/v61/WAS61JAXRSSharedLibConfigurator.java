/*
 * Configures WAS 6.1 shared libraries for JAX-RS web projects by forwarding each call to the
 * static helpers of WASJAXRSSharedLibConfigurator. Where support is checked, it passes 6.1 as the
 * server version.
 */
package com.ibm.ast.ws.jaxrs.util.v61;

import com.ibm.ast.ws.jaxrs.util.WASJAXRSSharedLibConfigurator;
import com.ibm.ast.ws.jaxrs.v61.plugin.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrssharedlibraryconfig.JAXRSSharedLibConfiguratorDelegate;

public class WAS61JAXRSSharedLibConfigurator extends JAXRSSharedLibConfiguratorDelegate {

	protected void installSharedLibs(IProject webProject, IProject earProject,
			IProgressMonitor monitor, String JAXRSLibraryID) {
			WASJAXRSSharedLibConfigurator.installSharedLibs(webProject, earProject, monitor, JAXRSLibraryID);
	}
	
	protected boolean sharedLibSupported(IProject webProject, IProject earProject, boolean addToEAR, String JAXRSLibraryID) {
		// The stub v112 library ID is refused even when the helper accepts the projects. The stub
		// configurator excludes the non-stub ID in the same way.
		if(WASJAXRSSharedLibConfigurator.sharedLibSupported(webProject, earProject, addToEAR, JAXRSLibraryID, "6.1") && !JAXRSLibraryID.equals("com.ibm.ast.ws.jaxrs.v61.stub.jaxrs11.v112.library")){
			return true;
		}else{
			return false;
		}
	}

	protected void unInstallSharedLibs(IProject webProject) {
		WASJAXRSSharedLibConfigurator.unInstallSharedLibs(webProject);
	}

	@Override
	protected void installSharedLibs(IProject webProject, IProject earProject,
			IProgressMonitor monitor, List<String> libraryNames) {
		// An empty name list falls back to the single WAS 6.1 library name with its v112 container
		// ID. A caller-supplied list is passed with a null container ID instead.
		if (libraryNames.isEmpty()){
			  ArrayList<String> libList = new ArrayList<String>();
			  libList.add(Messages.JAXRS_LIBRARY_FOR_WAS61);	
			  WASJAXRSSharedLibConfigurator.installSharedLibs(webProject, earProject, monitor, libList, "com.ibm.ast.ws.jaxrs.internal.project.facet.v61.jaxrs11.v112.jaxrslibrarycontainer");
		}
		else{
			WASJAXRSSharedLibConfigurator.installSharedLibs(webProject, earProject, monitor, libraryNames, null);
		}
	}
}
