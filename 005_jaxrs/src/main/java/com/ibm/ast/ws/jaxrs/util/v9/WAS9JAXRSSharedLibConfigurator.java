/*
 * Acts as a JAX-RS shared-library configurator delegate that reports shared libraries as
 * unsupported, and its install and uninstall hooks leave projects untouched.
 */
package com.ibm.ast.ws.jaxrs.util.v9;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrssharedlibraryconfig.JAXRSSharedLibConfiguratorDelegate;

public class WAS9JAXRSSharedLibConfigurator extends JAXRSSharedLibConfiguratorDelegate {

	@Override
	protected boolean sharedLibSupported(final IProject project, final IProject earProject, boolean is30tolerationMode, final String jaxrsVersionID) {
		// Answers false for any project, EAR project, toleration flag or version ID, including
		// null ones.
		return false;
	}

	/**
	 * Does nothing for the single-version request and never reads the monitor.
	 */
	@Override
	protected void installSharedLibs(final IProject project, final IProject earProject, final IProgressMonitor pm, final String jaxrsVersionID) {
	}

	/**
	 * Does nothing for a list of version IDs, whether empty, one or many.
	 */
	@Override
	protected void installSharedLibs(final IProject project, final IProject earProject, final IProgressMonitor pm, final List<String> jaxrsVersionIDs) {
	}

	/**
	 * Uninstalling likewise leaves the project as it is.
	 */
	@Override
	protected void unInstallSharedLibs(final IProject project) {
	}
}
