package com.ibm.ast.ws.jaxrs.util.v8;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrssharedlibraryconfig.JAXRSSharedLibConfiguratorDelegate;

/**
 * JAXRS shared library configurator for WebSphere Application Server,
 * Version 8. Shared libraries are not supported, so all operations do nothing.
 */
public class WAS8JAXRSSharedLibConfigurator extends JAXRSSharedLibConfiguratorDelegate {

	/**
	 * Returns false for every project pair, library ID and addToEAR value, so shared library
	 * handling is reported unsupported whatever the arguments.
	 */
	protected boolean sharedLibSupported(IProject webProject, IProject earProject, boolean addToEAR,
			String JAXRSLibraryID) {
		return false;
	}

	/**
	 * Both install overloads and the uninstall method have empty bodies; calling them changes
	 * neither project.
	 */
	protected void installSharedLibs(IProject webProject, IProject earProject, IProgressMonitor monitor, List<String> libraryNames) {

	}

	protected void installSharedLibs(IProject webProject, IProject earProject, IProgressMonitor monitor,
			String JAXRSLibraryID)
	{

	}

	protected void unInstallSharedLibs(IProject webProject) {

	}

}
