package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

/**
 * Removes the UDDI application of the default registry, which also takes its default datasource with it.
 */
public class RemoveDefaultUDDIRegistryCommand extends RemoveUDDIRegistryCommand {

    public RemoveDefaultUDDIRegistryCommand(WASPrivateUDDIRegistryType type) {
        super(type);
    }

    protected String[] getScriptArguments() {
        // The parent's removal arguments with "default" added after node and server; the port is
        // still appended after them.
        return new String[] { "-f", UDDI_SCRIPT_REMOVE, nodeName, serverName, "default" }; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
