/*
 * Deletes the Cloudscape database directory of a UDDI registry from disk. execute asks the
 * registry type for the directory under profileLocation, which setProfileLocation must set first,
 * and removes it recursively. If anything could not be deleted, it reports and returns an error
 * status.
 */
package com.ibm.ast.ws.uddi.registry.v6.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;
import com.ibm.ast.ws.uddi.registry.v6.widgets.binding.WASV6PrivateUDDIRegistryForCloudscape;

import java.io.File;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class RemoveCloudscapeDatabaseCommand extends AbstractDataModelOperation {

    private WASV6PrivateUDDIRegistryForCloudscape registryType;
    protected String profileLocation;

    /**
     * Create a new RemoveCloudscapeDatabaseCommand for the given registry type
     *
     * @param registryType  The Cloudscape registry whose database is removed
     */
    public RemoveCloudscapeDatabaseCommand(WASV6PrivateUDDIRegistryForCloudscape registryType)
    {
        super();
        this.registryType = registryType;
    }


    /**
     * Remove the UDDI registry database
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable)
    {
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_REMOVING_UDDI_DB"), -1);

        // Remove the database directory files
        File dbDirectory = new File(registryType.getDatabaseDirectory(profileLocation));
        boolean wasSuccessful = removeDirectoryFiles(dbDirectory);

        if (wasSuccessful)
        {
            return Status.OK_STATUS;
        }
        else
        {
            Status status =  new Status( IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v6",0,WebServiceUDDIRegistryV6Plugin.getMessage( "%MSG_ERROR_REMOVE_DATABASE" ), null );
            getEnvironment().getStatusHandler().reportError( status );
            return status;
        }
    }


    /**
     * Works depth-first, removing the children before the directory itself, because a non-empty
     * directory cannot be deleted. A missing directory counts as success. Through the &&
     * short-circuit, every call after the first failed delete is skipped. For example, if the
     * second of five files cannot be deleted, files three to five and the directory are left in
     * place.
     */
    private boolean removeDirectoryFiles(File dir)
    {
        boolean status = true;

        if (!dir.exists())
        {
            return status;
        }

        File[] files = dir.listFiles();

        for (int i=0; i < files.length; i++)
        {
            if (files[i].isDirectory())
            {
                status = status && removeDirectoryFiles(files[i]);
            }
            else
            {
                status = status && files[i].delete();
            }
        }

        status = status && dir.delete();

        return status;
    }


	/**
	 * Must be called before execute; it selects which profile's database directory is removed.
	 */
	public void setProfileLocation(String profileLocation) {
		this.profileLocation = profileLocation;
	}

}
