/*
 * Copies the policy set folder attached to each endpoint reference into a PolicySets folder under
 * the project's output folder. execute uses the project's component type to decide whether
 * predefined policy sets are skipped. copyPolicySetsToProject then walks the references in order,
 * creates one target folder per policy set and runs a CopyGeneratedFilesCommand for it. setProject
 * and setReferences must be called before execute. The first ERROR status from a copy stops the
 * loop and is returned.
 */
package com.ibm.ast.ws.was61.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;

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

public class CopyClientPolicySetToProjectCommand extends AbstractDataModelOperation {

	private IProject project;

	private Vector<EndPointObject> references;

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {

		// copy everything, including predefined policy sets, unless the project is a web, EAR or EJB component
		boolean copyAll = !(J2EEUtils.isWebComponent(project) || J2EEUtils.isEARComponent(project) || J2EEUtils.isEJBComponent(project));

		try {
			// The status of the copy is reported; a CoreException is reported through its status.
			return copyPolicySetsToProject(monitor, adaptable, copyAll);
		} catch (CoreException e) {
			e.printStackTrace();
			return e.getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception other than CoreException was printed; the result is
		// still reported as OK.
		return Status.OK_STATUS;
	}

	public IStatus copyPolicySetsToProject(IProgressMonitor monitor, IAdaptable adaptable, boolean copyAll) throws CoreException {

		IFolder parentFolder = CommonPolicyUtils.createIFolder(CommonPolicyUtils.getOutputFolder(project, true),
				"PolicySets");

		Iterator<EndPointObject> endPoints = references.iterator();

		while (endPoints.hasNext()) {

			EndPointObject endPoint = endPoints.next();
			// When copyAll is false (web, EAR or EJB project), predefined policy sets are skipped,
			// while custom ones are still copied.
			if (!copyAll)
				if (endPoint.getAttachedPolicySet().isPredefined())
					continue;

			String sourcePath = PolicySetUtils.getPolicyPath(endPoint.getAttachedPolicySet());			

			IPath oldPath = new Path(PolicyUtils.expandURL(sourcePath));

			// Dropping the last segment turns the path of a file inside the policy set into its
			// folder. For example, a/b/MySet/file becomes a/b/MySet, which is copied as a whole
			// into PolicySets/MySet.
			oldPath = oldPath.removeLastSegments(1);
			IFolder newBindingFolder = CommonPolicyUtils.createIFolder(parentFolder, oldPath.lastSegment());
			IPath newPath = newBindingFolder.getFullPath();

			CopyGeneratedFilesCommand copyPolicySetCommand = new CopyGeneratedFilesCommand();
			copyPolicySetCommand.setEnvironment(getEnvironment());
			copyPolicySetCommand.setSourceFile(new File(oldPath.toString()));
			copyPolicySetCommand.setTargetPath(newPath);
			IStatus status = copyPolicySetCommand.execute(monitor, adaptable);
			// Only ERROR severity aborts; warnings let the remaining endpoints be copied.
			if (status.getSeverity() == IStatus.ERROR)
				return status;
		}

		return Status.OK_STATUS;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public void setReferences(Vector<EndPointObject> references) {

		this.references = references;
	}

}
