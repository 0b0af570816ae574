/*
 * Asks the workspace to validate that a set of files may be edited. Callers turn workspace paths
 * into files with convertIPathToIFileArray, pass them to setFileList, then run execute, which
 * reports a refused validation through the environment's status handler.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class ValidateEditCommand extends AbstractDataModelOperation{

	private IFile[] fileList;
	/* (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// An unset or empty list counts as success without touching the workspace.
		if(fileList == null || fileList.length == 0){
			return Status.OK_STATUS;
		}
		IEnvironment environment = super.getEnvironment();		
        // A null context gives validateEdit no UI context to prompt with.
        IStatus validateStatus =  
          ResourcesPlugin.getWorkspace().validateEdit(fileList, null);
          
        if (validateStatus != null && !validateStatus.isOK()) {
            try {
                // If the handler accepts the report, execute still returns OK; only a
                // StatusException from the handler yields an error status with an empty message.
                environment.getStatusHandler().report(validateStatus);	
            } catch (StatusException se) {
                return StatusUtils.errorStatus("");	
            }
        }	        
        
        return Status.OK_STATUS;
	}

	public void setFileList(IFile[] fileList) {
		this.fileList = fileList;		
	}
	
	public static IFile[] convertIPathToIFileArray(Vector<IPath> iPathList){
		if(iPathList == null || iPathList.size() == 0){
			return new IFile[0];
		}
		Vector<IFile> ifileVector = new Vector<IFile>();
		for(IPath path : iPathList){
			// Paths that match no resource, or match a folder or project, are dropped, so the
			// result can be shorter than the input.
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
			if(res != null && res instanceof IFile){
				ifileVector.add((IFile)res);
			}
		}
		IFile[] fileArray = new IFile[ifileVector.size()];
		fileArray = ifileVector.toArray(fileArray);
		return fileArray;
	}
}
