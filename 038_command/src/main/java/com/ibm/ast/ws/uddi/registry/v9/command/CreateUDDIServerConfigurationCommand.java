package com.ibm.ast.ws.uddi.registry.v9.command;

/**
 * Creates the DB2 JDBC provider, datasource and authentication alias of the UDDI registry on a v9 server, as on a v6
 * server.
 */
public class CreateUDDIServerConfigurationCommand extends
		com.ibm.ast.ws.uddi.registry.v6.command.CreateUDDIServerConfigurationCommand {
}
