/*
 * Copies the policy sets and named bindings attached to client endpoint references into the
 * project's output folder, under "PolicySets" and "bindings". setProject and setReferences must be
 * called before execute, which runs the policy set copy and then the binding copy and stops at the
 * first error status. Each copy finds the folder that holds the source file, creates a matching
 * folder in the project and hands the copy to CopyGeneratedFilesCommand with this operation's
 * environment.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;

import java.io.File;
import java.util.Iterator;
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

public class CopyClientPolicySetToProjectCommand extends AbstractDataModelOperation {
	
	private IProject project;
	
	private Vector<EndPointObject> references;
	
	public CopyClientPolicySetToProjectCommand() {
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		try {
			// Web, EAR and EJB projects get nothing copied, and the result is OK.
			if (!J2EEUtils.isWebComponent(project) && 
				!J2EEUtils.isEARComponent(project) &&
				!J2EEUtils.isEJBComponent(project)){
				IStatus status = copyPolicySetsToProject(monitor, adaptable);
				if (status.getSeverity() == IStatus.ERROR) {
					return status;
				}
				// Bindings are copied only when the policy set copy did not end in an error.
				status = copyNamedBindingToProject(monitor, adaptable);
				if (status.getSeverity() == IStatus.ERROR) {
					return status;
				}
			}
		}
		catch (Exception e) {
			// Errors are printed and returned as an error status.
			e.printStackTrace();
			// String.valueOf turns a null exception message into the text "null" instead of
			// failing.
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.was7.policyset.ui", 0, String.valueOf(e.getMessage()), e);
		}
		
		return Status.OK_STATUS;
	}
	
	public IStatus copyPolicySetsToProject(IProgressMonitor monitor, IAdaptable adaptable) throws CoreException{
		IFolder parentFolder = CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder(project, true), "PolicySets");
		// setReferences must be called first; a null list causes a NullPointerException that
		// execute reports as an error.
		Vector<EndPointObject> refs = references;
		Iterator<EndPointObject> iter = refs.iterator();
		while (iter.hasNext()){
			EndPointObject ip = iter.next();
			// Endpoints without an attached policy set are skipped.
			if (ip.getAttachedPolicySet() == null)
				continue;
			String sourcePath = PolicySetUtils.getPolicyPath(ip.getAttachedPolicySet());
			// The expanded path of the policy file is cut to its parent folder; e.g.
			// "/a/b/MyPolicy/policy.xml" becomes "/a/b/MyPolicy", whose last segment "MyPolicy"
			// names the target folder under "PolicySets".
			IPath oldPath =  new Path(PolicyUtils.expandURL(sourcePath));
			oldPath = oldPath.removeLastSegments(1);
			IFolder policyDir = CommonPolicyUtils.createIFolder(parentFolder,oldPath.lastSegment());
			IPath newPath = policyDir.getFullPath();
			CopyGeneratedFilesCommand command = new CopyGeneratedFilesCommand();
			command.setEnvironment(getEnvironment());
			command.setSourceFile(new File(oldPath.toString()));
			command.setTargetPath(newPath);
			IStatus status = command.execute(monitor, adaptable);
			// The first failed copy ends the loop and its status is returned; copies already made
			// are left in place.
			if (status.getSeverity() == IStatus.ERROR) {
				return status;
			}

		}
		return Status.OK_STATUS;
	}
	
	public IStatus copyNamedBindingToProject(IProgressMonitor monitor, IAdaptable adaptable) throws CoreException{
		IFolder parentFolder = CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder(project, true), "bindings");
		Vector<EndPointObject> refs = references;
		Iterator<EndPointObject> iter = refs.iterator();
		while (iter.hasNext()){
			EndPointObject ip = iter.next();
			// Endpoints without a binding, or whose binding has no named binding, are skipped.
			if (ip.getAttachedBinding() == null)
				continue;
			IServicePolicy sp = ip.getAttachedBinding().getNamedBinding();
			if (sp == null)
				continue;
			String sourcePath = NamedBindingstUtils.getPolicyPath(sp);
			IPath oldPath =  new Path(PolicyUtils.expandURL(sourcePath));
			oldPath = oldPath.removeLastSegments(1);
			// Same path handling as for the policy sets, but the target folder goes under
			// "bindings".
			IFolder policyDir = CommonPolicyUtils.createIFolder(parentFolder,oldPath.lastSegment());
			IPath newPath = policyDir.getFullPath();
			CopyGeneratedFilesCommand command = new CopyGeneratedFilesCommand();
			command.setEnvironment(getEnvironment());
			command.setSourceFile(new File(oldPath.toString()));
			command.setTargetPath(newPath);
			IStatus status = command.execute(monitor, adaptable);
			if (status.getSeverity() == IStatus.ERROR) {
				return status;
			}
		}
		return Status.OK_STATUS;
	}
	
	public void setProject(IProject proj) {
		this.project = proj;
	}

	/**
	 * The vector is stored as given and read only when execute runs, so changes made to it before
	 * then are seen.
	 */
	public void setReferences(Vector<EndPointObject> ref) {
		this.references = ref;
	}


}
