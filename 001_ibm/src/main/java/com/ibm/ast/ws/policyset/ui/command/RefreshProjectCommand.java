/*
 * When setProject was not called, execute does nothing and succeeds. Otherwise it refreshes the
 * project and all its members. A failed refresh is returned as the exception's own status, not
 * thrown.
 */
package com.ibm.ast.ws.policyset.ui.command;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Refreshes the project, so that the workspace sees the files the wizard wrote into it.
 */
public class RefreshProjectCommand extends AbstractDataModelOperation {
	private IProject project;

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		if (project == null)
			return Status.OK_STATUS;
		try {
			// DEPTH_INFINITE reaches files in every subfolder, not just the top level.
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		} catch (CoreException e) {
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
