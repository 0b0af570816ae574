/* Stand-in for the admin client of the maker's application server. There is no server here: a client reaches the
 * MBeans registered in this Java VM, and its connector properties name the server (host and port) whose
 * configuration ConfigServiceProxy keeps. */
package com.ibm.websphere.management;

import java.util.Properties;
import java.util.Set;

import javax.management.Attribute;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.exception.ConnectorException;

public interface AdminClient {
	String CONNECTOR_TYPE = "type"; //$NON-NLS-1$
	String CONNECTOR_TYPE_SOAP = "SOAP"; //$NON-NLS-1$
	String CONNECTOR_HOST = "host"; //$NON-NLS-1$
	String CONNECTOR_PORT = "port"; //$NON-NLS-1$
	String USERNAME = "username"; //$NON-NLS-1$
	String PASSWORD = "password"; //$NON-NLS-1$

	Properties getConnectorProperties();

	Set queryNames(ObjectName name, QueryExp query) throws ConnectorException;

	Object invoke(ObjectName name, String operation, Object[] params, String[] signature) throws Exception;

	void setAttribute(ObjectName name, Attribute attribute) throws Exception;
}
