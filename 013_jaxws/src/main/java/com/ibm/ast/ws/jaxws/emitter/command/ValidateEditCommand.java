/*
 * Asks the workspace, through validateEdit, to make a set of existing files editable before they
 * are overwritten, and reports any problem through the environment's status handler.
 * convertIPathToIFileArray turns workspace paths into the file array that setFileList expects.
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

    public IStatus execute(IProgressMonitor monitor, IAdaptable info)
    {
        // A null or empty file list needs no check and counts as success.
        if(fileList == null ||  fileList.length == 0)
        {
            return Status.OK_STATUS;
        }
        IEnvironment environment = super.getEnvironment();
        // The null context means no UI shell is supplied to parent any prompt.
        IStatus validateStatus = ResourcesPlugin.getWorkspace().validateEdit(fileList, null);
        // A non-OK result goes to the status handler; only a StatusException thrown by report
        // turns into an error, and otherwise the command still returns OK.
        if(validateStatus != null && !validateStatus.isOK())
        {
            try
            {
                environment.getStatusHandler().report(validateStatus);
            }
            catch(StatusException e)
            {
                return StatusUtils.errorStatus("");
            }
        }
        return Status.OK_STATUS;
    }
   

    public void setFileList(IFile[] fileList) {
        this.fileList = fileList;
    }
                
    public static IFile[] convertIPathToIFileArray(Vector<IPath> iPathList)
    {
        // Paths that do not resolve to an existing workspace file are dropped, so the result can
        // be shorter than the input.
        if(iPathList == null || iPathList.size() == 0)
        {
            return new IFile[0];
        }
        Vector<IFile> ifileVector = new Vector<IFile>(); 
        IResource res;  
        for(IPath path:iPathList)
        {
            res = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
            if(res != null && res instanceof IFile)
            {
                ifileVector.add((IFile)res);
            }
        }   
        IFile[] fileArray = new IFile[ifileVector.size()];
        fileArray = ifileVector.toArray(fileArray);
        return fileArray;
    }

}
