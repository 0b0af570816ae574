/*
 * Removes a JDBC provider from a locally running application server's configuration, using the
 * admin client over a SOAP connection. `execute` connects to localhost on `soapPort` and looks up
 * the node named `nodeName`. It deletes the first provider with the fixed DB2 provider name under
 * that node, then saves and discards the config session. The setters supply port, node and, for a
 * secure server, credentials; they must be called before `execute`. Any exception along the way is
 * reported through the status handler and returned as an ERROR status.
 */
package com.ibm.ast.ws.uddi.registry.v9.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v9.plugin.WebServiceUDDIRegistryV9Plugin;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;

import java.util.Properties;

import javax.management.ObjectName;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class RemoveUDDIServerConfigurationCommand extends AbstractDataModelOperation {

	private String soapPort;

	private String nodeName;

	// for secure server
	private String serverUserName;

	private String serverPassword;

	/**
	 * When false, `serverUserName` and `serverPassword` are ignored and the connection is opened
	 * without credentials.
	 */
	private boolean secureServer;
	
	/**
	 * Providers are matched by this exact name when the query at the provider lookup runs.
	 */
	private final String DB2_JDBC_PROVIDER_NAME = "UDDI DB2 JDBC Driver"; //$NON-NLS-1$

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_REMOVING_UDDI_SERVER_CONFIG"), -1); //$NON-NLS-1$
		try {
			Properties connectionProps = new Properties();
			connectionProps.setProperty("type", "SOAP"); //$NON-NLS-1$ //$NON-NLS-2$
			connectionProps.setProperty("host", "localhost"); //$NON-NLS-1$ //$NON-NLS-2$
			// `soapPort` must be set beforehand; it is the only variable part of the connection
			// address, since the host is fixed to localhost.
			connectionProps.setProperty("port", soapPort); //$NON-NLS-1$

			if (secureServer) {
				connectionProps.setProperty("username", serverUserName); //$NON-NLS-1$
				connectionProps.setProperty("password", serverPassword); //$NON-NLS-1$
			}
			
			AdminClient adminClient = AdminClientFactory.createAdminClient(connectionProps);
			ConfigServiceProxy configServiceProxy = new ConfigServiceProxy(adminClient);
			
			// Changes such as the delete stay pending in this session until `save` is called on
			// it.
			Session session = new Session();
			
			ObjectName queryName = ConfigServiceHelper.createObjectName(null,"Node",this.nodeName);   //$NON-NLS-1$
			ObjectName[] nodesFound = configServiceProxy.queryConfigObjects(session,null,queryName,null);
			
			// Only the first matching node is used; if the query finds no node, this indexing
			// throws and the catch block turns it into an error status.
			ObjectName nodeObjectName = nodesFound[0];
			
			queryName = ConfigServiceHelper.createObjectName(null, "JDBCProvider", DB2_JDBC_PROVIDER_NAME); //$NON-NLS-1$
			// The query is scoped to the node, so a provider with the same name elsewhere in the
			// configuration is not touched.
			ObjectName[] newJdbcProviders = configServiceProxy.queryConfigObjects(session,nodeObjectName,queryName,null);
			
			// Finding no provider is not an error: the method still saves and returns OK. When
			// several providers match, only the first is deleted.
			if (newJdbcProviders != null && newJdbcProviders.length > 0) {
				configServiceProxy.deleteConfigData(session,newJdbcProviders[0]);
			}

			// Saving commits the delete; `discard` afterwards releases the session, so the order
			// of these two calls matters.
			configServiceProxy.save(session, false);
			configServiceProxy.discard(session);
			
			return Status.OK_STATUS;
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v9", 0, WebServiceUDDIRegistryV9Plugin.getMessage("%MSG_ERROR_SAVE_SERVER_CONFIGURATION"), e); //$NON-NLS-1$ //$NON-NLS-2$
			getEnvironment().getStatusHandler().reportError(status);
			return status;
		}
	}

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
