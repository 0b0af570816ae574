/*
 * Drops the UDDI30 DB2 database through the db2 command line. After that it deletes the category
 * files saved for the registry type and clears the installing server in the installed registry
 * context. If the drop fails, the error is reported and returned, and none of the cleanup runs.
 */
package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import java.io.File;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Drops the UDDI30 database with the DB2 command line; once it is gone, no registry counts as installed.
 */
public class RemoveUDDIDB2DatabaseCommand extends AbstractDataModelOperation {

    private WASPrivateUDDIRegistryType registryType;
    private String userID;

    public RemoveUDDIDB2DatabaseCommand(WASPrivateUDDIRegistryType type) {
        registryType = type;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        // The total amount of work is not known in advance, so the progress is indeterminate.
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_REMOVING_UDDI_DB"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
        String[] command;
        // If os.name contains no "win", the db2 command is run directly. Otherwise it goes through
        // db2cmd with the /i, /w and /c options.
        if (System.getProperty("os.name").toLowerCase().indexOf("win") < 0) //$NON-NLS-1$ //$NON-NLS-2$
            command = new String[] { "db2", "drop", "database", "UDDI30" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        else
            command = new String[] { "db2cmd", "/i", "/w", "/c", "db2", "drop", "database", "UDDI30" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
        IStatus status = new ExecuteCommandLine(command).execute(monitor, adaptable);
        // Any severity other than OK, including WARNING, is treated as failure. The exception from
        // the command-line status is kept as the cause.
        if (status.getSeverity() != IStatus.OK) {
            status = new Status(IStatus.ERROR, WebServiceUDDIRegistryPlugin.ID, 0,
                    WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_REMOVE_DATABASE"), status.getException()); //$NON-NLS-1$
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        }
        // the categories saved for the registry go with its database
        String categories = registryType.getCategoriesDirectory();
        // A null directory setting, or a directory that cannot be listed, yields null, and the
        // loop condition then skips deletion. Only entries directly inside the directory are
        // deleted.
        File[] saved = categories == null ? null : new File(categories).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++)
            saved[i].delete();
        // Passing null resets the installing server preference to its default, so the stored
        // installing registry type is cleared.
        WebServiceUDDIRegistryPlugin.getInstance().getInstalledRegistryContext().setInstallingServer(null);
        return status;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
