package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

/**
 * Starts the deployed UDDI application (UDDIRegistry.node.server) through the server's application manager, with
 * wsadmin run as for the removal.
 */
public class StartUDDIApplicationCommand extends RemoveUDDIRegistryCommand {

    public StartUDDIApplicationCommand(WASPrivateUDDIRegistryType type) {
        super(type);
    }

    protected String getProgressMessageKey() {
        return "PROG_MSG_START_UDDI_APPLICATION"; //$NON-NLS-1$
    }

    protected String getErrorMessageKey() {
        return "MSG_ERROR_START_APPLICATION"; //$NON-NLS-1$
    }

    protected String[] getScriptArguments() {
        // The whole -c command is one argument. For node n1 and server s1 it queries the
        // ApplicationManager with node=n1,process=s1 and starts UDDIRegistry.n1.s1.
        return new String[] { "-c", "$AdminControl invoke [$AdminControl queryNames type=ApplicationManager,node=" + nodeName //$NON-NLS-1$ //$NON-NLS-2$
                + ",process=" + serverName + ",*] startApplication UDDIRegistry." + nodeName + "." + serverName }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
