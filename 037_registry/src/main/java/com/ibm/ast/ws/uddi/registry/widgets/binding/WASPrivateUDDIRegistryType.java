package com.ibm.ast.ws.uddi.registry.widgets.binding;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.command.internal.env.core.common.Condition;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.BooleanFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

/**
 * A way to install a private UDDI registry on a server. Types are contributed to the extension point
 * com.ibm.ast.ws.uddi.registry.PrivateUDDIRegistryType; the wizard asks the chosen type for the command fragment of
 * the chosen operation (deploy, update or remove), shows the page the type registers under
 * "PrivateUDDIConfigPageWidget", and runs the fragment with the type's data mappings. The type is itself a target of
 * those mappings (its BaseURL).
 */
public abstract class WASPrivateUDDIRegistryType {

    /**
     * The codes taken by getFragment and getOperationStatus.
     */
    public static final byte OP_DEPLOY = 0;
    public static final byte OP_UPDATE = 1;
    public static final byte OP_REMOVE = 2;

    protected String baseURL;

    public abstract String getID();

    public abstract String getName();

    public abstract String getInquiryAPI();

    public abstract String getPublishAPI();

    public abstract String getServerInstallationDirectory();

    public abstract String getScriptsDirectory();

    public abstract String getCategoriesDirectory();

    public abstract String getCategoriesDirectory(String location);

    public abstract boolean isPrivateUDDIRegistryInstalled();

    /**
     * Whether the operation can be done; an ERROR status tells why not.
     */
    public abstract IStatus getOperationStatus(byte operationType);

    protected abstract CommandFragment getDeployFragment();

    protected abstract CommandFragment getUpdateFragment();

    protected abstract CommandFragment getRemoveFragment();

    protected abstract Class getUDDIConfigWidgetClass();

    public abstract void registerWidgetMappings(WidgetRegistry registry);

    public abstract void registerCanFinish(CanFinishRegistry registry);

    /**
     * Does nothing by default; types with data to map override it.
     */
    public void registerDataMappings(DataMappingRegistry registry) {
    }

    /**
     * Any code other than OP_DEPLOY and OP_UPDATE, OP_REMOVE included, gives the remove fragment.
     */
    public CommandFragment getFragment(byte operationType) {
        switch (operationType) {
        case OP_DEPLOY:
            return getDeployFragment();
        case OP_UPDATE:
            return getUpdateFragment();
        default:
            return getRemoveFragment();
        }
    }

    /**
     * Set through the data mappings and by LaunchExplorerCommand before it reads the inquiry API.
     */
    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getBaseURL() {
        return baseURL;
    }

    /**
     * True for a directory that does not exist or holds nothing.
     */
    protected boolean isDirectoryEmpty(File directory) {
        // File.list gives null for a missing path, a plain file or an I/O error, so these count as
        // empty too.
        String[] entries = directory.list();
        return entries == null || entries.length == 0;
    }

    /**
     * Runs the remove fragment of the registry type when, at that point, a private registry of it is installed.
     */
    public static class RemoveExistingUDDIFragment extends BooleanFragment {

        public RemoveExistingUDDIFragment(final WASPrivateUDDIRegistryType registryType) {
            // The remove fragment is fetched when this is built; only the installed check waits
            // until the condition is evaluated.
            super(registryType.getRemoveFragment(), new Condition() {
                public boolean evaluate() {
                    return registryType.isPrivateUDDIRegistryInstalled();
                }
            });
        }
    }
}
