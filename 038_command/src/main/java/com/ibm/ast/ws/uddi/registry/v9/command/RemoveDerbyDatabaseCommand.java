/*
 * Recursively deletes the on-disk database directory of a private registry. The path comes from
 * the registry type given to the constructor and from `profileLocation`, so `setProfileLocation`
 * must be called before `execute`. `execute` returns OK when the directory is gone or was never
 * there. Otherwise it reports an ERROR status through the environment's status handler and returns
 * that same status.
 */
package com.ibm.ast.ws.uddi.registry.v9.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v9.widgets.binding.WASV9PrivateUDDIRegistryForDerby;

import java.io.File;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class RemoveDerbyDatabaseCommand extends AbstractDataModelOperation {

	private WASV9PrivateUDDIRegistryForDerby registryType;
	
	//input from registry type
	protected String profileLocation;
	
	public RemoveDerbyDatabaseCommand(WASV9PrivateUDDIRegistryForDerby registryType) {
		super();
		
		this.registryType = registryType;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		IStatus status;
		monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_REMOVING_UDDI_DB"), -1); //$NON-NLS-1$
		// The directory path is derived from `profileLocation`; if the setter was never called,
		// the registry type receives null here.
		File dbDir = new File(registryType.getDatabaseDirectory(profileLocation));
		if (removeDirectoryFiles(dbDir))
			status = Status.OK_STATUS;
		else {
			status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v9", 0, WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_REMOVE_DATABASE"), null); //$NON-NLS-1$ //$NON-NLS-2$
			getEnvironment().getStatusHandler().reportError(status);
		}
				
		return status;
	}

	/**
	 * Deletes depth-first: each file or subdirectory is removed first, then `dir` itself, and a
	 * missing `dir` counts as success. Because `&&` short-circuits, the first failed delete stops
	 * all later deletes. For example, if the first of three files cannot be deleted, the other two
	 * and the directory are left in place and false is returned.
	 */
	private boolean removeDirectoryFiles(File dir) {
		boolean success = true;
		
		if (!dir.exists()) return success;
		
		File[]dirFiles = dir.listFiles();
		
		for (int i=0; i<dirFiles.length; i++) {
			if (dirFiles[i].isDirectory())
				success = success && removeDirectoryFiles(dirFiles[i]);
			else
				success = success && dirFiles[i].delete();
		}
		
		// The directory can only be deleted once it is empty, so this runs after the loop has
		// emptied it.
		success = success && dir.delete();
		return success;
	}

	public void setProfileLocation(String profileLocation) {
		this.profileLocation = profileLocation;
	}


}
