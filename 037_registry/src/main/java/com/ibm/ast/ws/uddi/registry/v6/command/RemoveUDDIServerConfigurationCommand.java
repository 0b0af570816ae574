/*
 * Removes the UDDI DB2 JDBC provider from a node's configuration on a WebSphere server running on
 * the local machine. The setters must be called before execute, because execute reads the port,
 * node name and credentials from the fields they fill. In registerDataMappings of the Cloudscape
 * registry type, each of these properties is mapped from LaunchUDDIServerCommand. execute opens a
 * SOAP admin client and looks up the node by name. It then finds the provider under that node,
 * deletes it, saves the config session and discards it. Any exception along this path is reported
 * and returned as an error status.
 */
package com.ibm.ast.ws.uddi.registry.v6.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Clean up the server configuration by removing the UDDI JDBC provider of the node
 */
public class RemoveUDDIServerConfigurationCommand extends AbstractDataModelOperation {

    /**
     * Only a provider whose name matches this text exactly is deleted.
     */
    private final String DB2_JDBC_PROVIDER_NAME = "UDDI DB2 JDBC Driver";

    private String soapPort;

    private String nodeName;

    private String serverUserName;

    private String serverPassword;

    private boolean secureServer;

    public org.eclipse.core.runtime.IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        // The amount of work is unknown, so the monitor shows indeterminate progress.
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_REMOVING_UDDI_SERVER_CONFIG"), IProgressMonitor.UNKNOWN);

        try {
            java.util.Properties props = new java.util.Properties();
            // The connection always targets localhost, so this command only reaches a server on
            // the same machine, at the SOAP port set by setSoapPort.
            props.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
            props.setProperty(AdminClient.CONNECTOR_HOST, "localhost");
            props.setProperty(AdminClient.CONNECTOR_PORT, soapPort);

            // Credentials are sent only for a secure server, and the user name and password fields
            // are ignored otherwise.
            if (secureServer) {
                props.setProperty(AdminClient.USERNAME, serverUserName);
                props.setProperty(AdminClient.PASSWORD, serverPassword);
            }

            AdminClient adminClient = AdminClientFactory.createAdminClient(props);
            ConfigServiceProxy configProxy = new ConfigServiceProxy(adminClient);
            // Changes are collected in this session and reach the server configuration only when
            // save is called.
            Session session = new Session();

            // The null scope searches the whole configuration for a Node with the given name, and
            // the first match is used as the node.
            javax.management.ObjectName[] query = configProxy.queryConfigObjects(session, null, ConfigServiceHelper.createObjectName(null, "Node", nodeName),
                            null);
            javax.management.ObjectName node = query[0];

            // Scoping the query to the node limits the delete to the provider defined under that
            // node.
            query = configProxy.queryConfigObjects(session, node, ConfigServiceHelper.createObjectName(null, "JDBCProvider", DB2_JDBC_PROVIDER_NAME),
                            null);

            // If the provider is absent, nothing is deleted, but the session is still saved and
            // the command returns OK.
            if (query != null && query.length > 0) {
                configProxy.deleteConfigData(session, query[0]);
            }

            System.out.println("  **  Saving session");
            configProxy.save(session, false);
            System.out.println("  ** Saved!");
            // Discarding after the save releases the session once its changes are stored.
            configProxy.discard(session);
            System.out.println("  ** discarded the session");

        } catch (Exception e) {
            // Failures from connecting, querying, deleting or saving all end here, are reported
            // through the environment's status handler and are also returned.
            IStatus status = new Status(IStatus.ERROR, WebServiceUDDIRegistryV6Plugin.ID, 0, WebServiceUDDIRegistryV6Plugin
                            .getMessage("%MSG_ERROR_SAVE_SERVER_CONFIGURATION"), e);
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        }

        return Status.OK_STATUS;
    }

    /**
     * Each setter only stores its value, which execute reads on the next run.
     */
    public void setSoapPort(String soapPort) {
        this.soapPort = soapPort;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setSecureServer(boolean secureServer) {
        this.secureServer = secureServer;
    }

    public void setServerPassword(String serverPassword) {
        this.serverPassword = serverPassword;
    }

    public void setServerUserName(String serverUserName) {
        this.serverUserName = serverUserName;
    }

}
