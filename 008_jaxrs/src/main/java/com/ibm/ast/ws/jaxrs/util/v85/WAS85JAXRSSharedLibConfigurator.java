/*
 * Acts as a JAX-RS shared-library configuration delegate that turns shared libraries away: the
 * support check answers false, and the install and uninstall hooks change nothing in the web or
 * EAR projects.
 */
package com.ibm.ast.ws.jaxrs.util.v85;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrssharedlibraryconfig.JAXRSSharedLibConfiguratorDelegate;

public class WAS85JAXRSSharedLibConfigurator extends JAXRSSharedLibConfiguratorDelegate{

	/**
	 * Takes a single library ID instead of a list of names, and likewise returns without acting.
	 */
	protected void installSharedLibs(IProject webProject, IProject earProject,
			IProgressMonitor monitor, String JAXRSLibraryID) {
		//Shared libs are not supported
	}

	@Override
	protected void installSharedLibs(IProject webProject, IProject earProject,
			IProgressMonitor monitor, List<String> libraryNames) {
		//Shared libs are not supported
	}

	@Override
	protected void unInstallSharedLibs(IProject webProject) {
		//Shared libs are not supported
	}

	@Override
	protected boolean sharedLibSupported(IProject webProject, IProject earProject,
			boolean addToEAR, String JAXRSLibraryID) {
		// Answers false whatever projects, EAR flag or library ID are passed in.
		return false;
	}


}
