/*
 * Copies the policy set and named binding folders attached to each endpoint into the output folder
 * of a project that is not a web, EAR or EJB module. Call setProject and setReferences before
 * execute. execute creates the PolicySets and bindings folders under the output folder. For each
 * endpoint it passes the path of each attached policy file to copy, which runs a
 * CopyGeneratedFilesCommand on the folder holding that file. An ERROR status from any copy becomes
 * a CoreException, which ends the loop and is returned as an ERROR status.
 */
package com.ibm.ast.ws.was9.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * A client that is no module of an application (a Java project: a thin client) carries the policy sets and named
 * bindings it attaches: their folders are copied into PolicySets/ and bindings/ of its output folder.
 */
public class CopyClientPolicySetToProjectCommand extends AbstractDataModelOperation {

	private IProject project;

	private Vector<EndPointObject> references;

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		try {
			// Web, EAR and EJB projects are left untouched, and the result is OK.
			if (!J2EEUtils.isWebComponent(project) && !J2EEUtils.isEARComponent(project) && !J2EEUtils.isEJBComponent(project)) {
				IFolder output = CommonPolicyUtils.getOutputFolder(project, true);
				IFolder policySets = CommonPolicyUtils.createIFolder(output, "PolicySets"); //$NON-NLS-1$
				IFolder bindings = CommonPolicyUtils.createIFolder(output, "bindings"); //$NON-NLS-1$
				for (EndPointObject endPoint : references) {
					if (endPoint.getAttachedPolicySet() != null)
						copy(PolicySetUtils.getPolicyPath(endPoint.getAttachedPolicySet()), policySets, monitor, adaptable);
					// An endpoint with no binding, or whose binding has no named binding, copies
					// no binding folder; its policy set is still copied.
					IServicePolicy namedBinding = endPoint.getAttachedBinding() == null ? null : endPoint.getAttachedBinding().getNamedBinding();
					if (namedBinding != null)
						copy(NamedBindingstUtils.getPolicyPath(namedBinding), bindings, monitor, adaptable);
				}
			}
		} catch (Exception e) {
			// Any failure, including a CoreException from copy, stops the loop. Folders copied
			// before the failure stay in place.
			e.printStackTrace();
			return new Status(IStatus.ERROR, getClass().getName(), e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}

	/** Copies the folder of the policy file (policySet.xml, bindingDefinition.xml) into the parent folder. */
	private void copy(String policyPath, IFolder parentFolder, IProgressMonitor monitor, IAdaptable adaptable) throws CoreException {
		// Dropping the last segment of the expanded path gives the folder that holds the policy
		// file. For example, .../MyPS/policySet.xml becomes .../MyPS.
		IPath folder = new Path(PolicyUtils.expandURL(policyPath)).removeLastSegments(1);
		CopyGeneratedFilesCommand command = new CopyGeneratedFilesCommand();
		command.setEnvironment(getEnvironment());
		command.setSourceFile(new File(folder.toString()));
		// The target is a subfolder with the source folder's name under parentFolder, so each
		// policy set or binding keeps its own folder.
		command.setTargetPath(CommonPolicyUtils.createIFolder(parentFolder, folder.lastSegment()).getFullPath());
		IStatus status = command.execute(monitor, adaptable);
		// Only ERROR aborts the copy; warning and info statuses are ignored.
		if (status.getSeverity() == IStatus.ERROR)
			throw new CoreException(status);
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public void setReferences(Vector<EndPointObject> references) {
		this.references = references;
	}
}
