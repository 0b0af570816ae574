/*
 * Removes from the default registry manager the registry stored under the registry type's ID. The
 * registry URI is looked up from that ID and removed in one step. A CoreException from either the
 * lookup or the removal becomes an ERROR status, which is reported to the environment and also
 * returned.
 */
package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.internal.registry.IRegistryManager;
import org.eclipse.wst.ws.internal.registry.RegistryService;

/**
 * Removes the registry that BuildCategorySchemaCommand saved for the registry type from the default registry
 * manager.
 */
public class RemoveRegistrySchemaCommand extends AbstractDataModelOperation {

    private WASPrivateUDDIRegistryType registryType;

    public RemoveRegistrySchemaCommand(WASPrivateUDDIRegistryType type) {
        registryType = type;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        IRegistryManager regManager = RegistryService.instance().getDefaultRegistryManager();
        try {
            // The lookup uses getID, so this only finds a registry that was saved under that same
            // ID.
            regManager.removeRegistry(regManager.getRegistryURI(registryType.getID()));
            return Status.OK_STATUS;
        } catch (CoreException e) {
            // The error is both reported to the status handler and returned. The user is told, and
            // the operation's caller also sees the failure.
            IStatus status = new Status(IStatus.ERROR, WebServiceUDDIRegistryPlugin.ID, 0,
                    WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_REMOVE_REGISTRY_SCHEMA"), e); //$NON-NLS-1$
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        }
    }
}
