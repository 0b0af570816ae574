/*
 * Copies user-defined policy sets and named bindings attached to service endpoints into the
 * project's output folder. Policy sets go under "PolicySets" and bindings go directly in the
 * output folder. After setProject and setReferences, execute runs the policy set copy and then the
 * binding copy. Each one creates a folder named after the source's parent folder and hands the
 * copy to CopyGeneratedFilesCommand.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;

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
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class CopyServicePolicySetToProjectCommand extends AbstractDataModelOperation {
	
	private IProject project;
	
	private Vector<EndPointObject> references;
	
	public CopyServicePolicySetToProjectCommand() {
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		try {
			// The statuses from the two copies are not checked, so the binding copy runs even
			// after a policy set error.
			copyPolicySetsToProject(monitor, adaptable);
			copyNamedBindingToProject(monitor, adaptable);
		}
		catch (Exception e) {
			// An exception from either copy is printed, any copy not yet started is skipped, and
			// the method still returns OK.
			e.printStackTrace();
		}
		
		return Status.OK_STATUS;
	}
	
	public IStatus copyPolicySetsToProject(IProgressMonitor monitor, IAdaptable adaptable) throws CoreException{
		IFolder parentFolder = CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder(project, true), "PolicySets");
		Vector<EndPointObject> refs = references;
		for (EndPointObject ep : refs){
			// Endpoints without an attached policy set are skipped; predefined ones are not copied.
			if (ep.getAttachedPolicySet() != null && !ep.getAttachedPolicySet().isPredefined()){
				String sourcePath = PolicySetUtils.getPolicyPath(ep.getAttachedPolicySet());
				// The policy file path is expanded and cut to its folder; e.g.
				// "/x/MyPolicy/policy.xml" gives "/x/MyPolicy" and a target folder
				// "PolicySets/MyPolicy".
				IPath oldPath =  new Path(PolicyUtils.expandURL(sourcePath));
				oldPath = oldPath.removeLastSegments(1);
				IFolder policyDir = CommonPolicyUtils.createIFolder(parentFolder,oldPath.lastSegment());
				IPath newPath = policyDir.getFullPath();
				CopyGeneratedFilesCommand command = new CopyGeneratedFilesCommand();
				command.setEnvironment(getEnvironment());
				command.setSourceFile(new File(oldPath.toString()));
				command.setTargetPath(newPath);
				IStatus status = command.execute(monitor, adaptable);
				// An error status ends the loop and is returned, leaving later endpoints uncopied.
				if (status.getSeverity() == IStatus.ERROR) {
					return status;
				}
			}
		}
		return Status.OK_STATUS;
	}
	
	public IStatus copyNamedBindingToProject(IProgressMonitor monitor, IAdaptable adaptable) throws CoreException{
		// Unlike policy sets, bindings are placed straight in the output folder, without a
		// subfolder of their own.
		IFolder parentFolder = CommonPolicyUtils.getOutputFolder(project, true);
		Vector<EndPointObject> refs = references;
		for (EndPointObject ep : refs){
			if (ep.getAttachedBinding() == null)
				continue; // the default binding of the server
			IServicePolicy sp = ep.getAttachedBinding().getNamedBinding();
			// Endpoints with no named binding, or with a predefined one, are not copied.
			if (sp == null || sp.isPredefined())
				continue;
			String sourcePath = NamedBindingstUtils.getPolicyPath(sp);
			IPath oldPath =  new Path(PolicyUtils.expandURL(sourcePath));
			oldPath = oldPath.removeLastSegments(1);
			// The target folder name is the last segment of the binding file's parent folder.
			IFolder policyDir = CommonPolicyUtils.createIFolder(parentFolder,oldPath.lastSegment());
			IPath newPath = policyDir.getFullPath();
			CopyGeneratedFilesCommand command = new CopyGeneratedFilesCommand();
			command.setEnvironment(getEnvironment());
			command.setSourceFile(new File(oldPath.toString()));
			command.setTargetPath(newPath);
			// Same first-error rule as the policy set loop.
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

	public void setReferences(Vector<EndPointObject> ref) {
		this.references = ref;
	}


}
