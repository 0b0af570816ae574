/*
 * Writes one properties file per category into the categories directory for the profile location,
 * creating the directory first. Callers supply the categories and the profile location before
 * execute; if no categories are set, nothing is written. Each file is named after its category, so
 * two categories with the same name share one file and the later one wins.
 */
package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.datamodel.Category;
import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Saves each category in the categories directory of the registry database, as the properties file
 * (wsad.name, wsad.dataFile, wsad.categoryKey) that UserDefinedCategoryTable reads back.
 */
public class UpdateCategoryDataCommand extends AbstractDataModelOperation {

    private WASPrivateUDDIRegistryType registryType;
    private Category[] categories;
    private String profileLocation;

    public UpdateCategoryDataCommand(WASPrivateUDDIRegistryType type) {
        registryType = type;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        // Null categories means there is nothing to save, which counts as success. An empty array
        // still creates the directory but writes no files.
        if (categories == null)
            return Status.OK_STATUS;
        // There is one unit of work per category, matching the monitor.worked(1) call after each
        // file.
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_UPDATE_UDDI_DB"), categories.length); //$NON-NLS-1$
        // The registry type resolves the directory from the profile location set on this command.
        File directory = new File(registryType.getCategoriesDirectory(profileLocation));
        try {
            // If the directory cannot be created, opening the first file throws an IOException,
            // which leads to the error status below.
            directory.mkdirs();
            for (int i = 0; i < categories.length; i++) {
                Properties properties = new Properties();
                properties.setProperty("wsad.name", categories[i].getName()); //$NON-NLS-1$
                properties.setProperty("wsad.dataFile", categories[i].getDataFile()); //$NON-NLS-1$
                // The key is optional. Properties rejects null values, so a missing key is left
                // out rather than stored.
                if (categories[i].getKey() != null)
                    properties.setProperty("wsad.categoryKey", categories[i].getKey()); //$NON-NLS-1$
                // A category named Colors, for example, is written to Colors.properties inside the
                // directory.
                OutputStream out = new FileOutputStream(new File(directory, categories[i].getName() + ".properties")); //$NON-NLS-1$
                try {
                    properties.store(out, null);
                } finally {
                    out.close();
                }
                monitor.worked(1);
            }
            return Status.OK_STATUS;
        } catch (IOException e) {
            IStatus status = new Status(IStatus.ERROR, WebServiceUDDIRegistryPlugin.ID, 0,
                    WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_UPDATE_CATEGORY_DATA"), e); //$NON-NLS-1$
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        }
    }

    public void setCategories(Category[] categories) {
        this.categories = categories;
    }

    public void setProfileLocation(String profileLocation) {
        this.profileLocation = profileLocation;
    }
}
