/*
 * Stand-in for the catalog table of the WTP bundle org.eclipse.wst.rdb.core, which Debian does not package:
 * a table of a schema, as a database explorer hands it to the actions on its tables, with the JDBC
 * connection it was read over.
 */
package org.eclipse.wst.rdb.internal.core.rte.jdbc;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;
import org.eclipse.wst.rdb.internal.models.sql.tables.Table;

public class JDBCTable implements Table, ICatalogObject {
	private final Connection connection;
	private final String schema;
	private final String name;

	public JDBCTable(Connection connection, String schema, String name) {
		this.connection = connection;
		this.schema = schema;
		this.name = name;
	}

	public Connection getConnection() {
		return connection;
	}

	public String getName() {
		return name;
	}

	public Schema getSchema() {
		return () -> schema;
	}
}
