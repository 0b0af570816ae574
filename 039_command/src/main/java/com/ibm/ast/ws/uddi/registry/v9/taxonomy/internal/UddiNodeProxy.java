package com.ibm.ast.ws.uddi.registry.v9.taxonomy.internal;

import com.ibm.uddi.v3.management.ValueSetStatus;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;

import java.util.Properties;
import java.util.Set;

import javax.management.Attribute;
import javax.management.ObjectName;

/**
 * Manages the UDDI node of a server through its UddiNode MBean, reached over the server's SOAP admin connector:
 * the default policy tier and the value sets (the allowed values of checked category tModels).
 */
public class UddiNodeProxy {

    private final AdminClient adminClient;
    private final ObjectName uddiNode;

    public UddiNodeProxy(String host, String port, boolean secureServer, String userName, String password) throws Exception {
        Properties properties = new Properties();
        // The host and port are passed as given. Only the SOAP connector is used.
        properties.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
        properties.setProperty(AdminClient.CONNECTOR_HOST, host);
        properties.setProperty(AdminClient.CONNECTOR_PORT, port);
        // Credentials are set only for a secure server. Otherwise userName and password are
        // ignored.
        if (secureServer) {
            properties.setProperty(AdminClient.USERNAME, userName);
            properties.setProperty(AdminClient.PASSWORD, password);
        }
        adminClient = AdminClientFactory.createAdminClient(properties);
        // The pattern matches every UddiNode MBean the connection can see.
        Set nodes = adminClient.queryNames(new ObjectName("WebSphere:type=UddiNode,*"), null); //$NON-NLS-1$
        // With no UDDI node the constructor fails, so a built proxy always has a node.
        if (nodes.isEmpty())
            throw new IllegalStateException("No UDDI node on port " + port); //$NON-NLS-1$
        // With several nodes, the first one the set's iterator returns is used. The order is not
        // defined.
        uddiNode = (ObjectName)nodes.iterator().next();
    }

    private Object invoke(String operation, Object[] arguments, String[] signature) throws Exception {
        return adminClient.invoke(uddiNode, operation, arguments, signature);
    }

    /**
     * Sets the policy tier that new publishers of the node get.
     */
    public void setDefaultTier(String tier) throws Exception {
        // The attribute name must match the MBean's attribute "DefaultTier".
        adminClient.setAttribute(uddiNode, new Attribute("DefaultTier", tier)); //$NON-NLS-1$
    }

    /**
     * Loads the values of the category data file as the value set of the tModel.
     */
    public void loadValueSet(String dataFile, String tModelKey) throws Exception {
        // The signature lists parameter class names and must match the MBean operation exactly, or
        // the invoke fails.
        invoke("loadValueSet", new Object[] { dataFile, tModelKey }, new String[] { String.class.getName(), String.class.getName() }); //$NON-NLS-1$
    }

    public void unloadValueSet(String tModelKey) throws Exception {
        invoke("unloadValueSet", new Object[] { tModelKey }, new String[] { String.class.getName() }); //$NON-NLS-1$
    }

    /**
     * ValueSetStatus is sent over the connector, so its class must be the same on both sides.
     */
    public void updateValueSet(ValueSetStatus valueSetStatus) throws Exception {
        invoke("updateValueSet", new Object[] { valueSetStatus }, new String[] { ValueSetStatus.class.getName() }); //$NON-NLS-1$
    }
}
