/* Stand-in for the admin client factory of the maker's application server: checks the connector properties (a SOAP
 * connector, a host, a numeric port) and makes a client on the MBean server of this Java VM. */
package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;
import java.util.Properties;
import java.util.Set;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.exception.ConnectorException;

public class AdminClientFactory {
	public static AdminClient createAdminClient(final Properties properties) throws ConnectorException {
		if (!AdminClient.CONNECTOR_TYPE_SOAP.equals(properties.getProperty(AdminClient.CONNECTOR_TYPE)))
			throw new ConnectorException("Unsupported connector type " + properties.getProperty(AdminClient.CONNECTOR_TYPE)); //$NON-NLS-1$
		if (properties.getProperty(AdminClient.CONNECTOR_HOST) == null)
			throw new ConnectorException("No host"); //$NON-NLS-1$
		try {
			Integer.parseInt(properties.getProperty(AdminClient.CONNECTOR_PORT));
		} catch (NumberFormatException e) {
			throw new ConnectorException("Invalid port " + properties.getProperty(AdminClient.CONNECTOR_PORT)); //$NON-NLS-1$
		}
		// Nothing is contacted here; the real factory throws ConnectorException when it cannot
		// reach the server.
		final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		return new AdminClient() {
			public Properties getConnectorProperties() {
				return properties;
			}

			public Set queryNames(ObjectName name, QueryExp query) {
				return server.queryNames(name, query);
			}

			public Object invoke(ObjectName name, String operation, Object[] params, String[] signature) throws Exception {
				return server.invoke(name, operation, params, signature);
			}

			public void setAttribute(ObjectName name, Attribute attribute) throws Exception {
				server.setAttribute(name, attribute);
			}
		};
	}
}
