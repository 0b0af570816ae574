/*
 * Stand-in for org.eclipse.wst.rdb.data.internal.core.DataCorePlugin of the WTP bundle
 * org.eclipse.wst.rdb.data.core, which Debian does not package: the name of a table as SQL writes it.
 */
package org.eclipse.wst.rdb.data.internal.core;

import org.eclipse.wst.rdb.internal.models.sql.tables.Table;

public class DataCorePlugin {

	/** The table's name qualified by its schema, each part a delimited identifier: "SCHEMA"."T1". */
	public static String getQualifiedTableName(Table table) {
		return quote(table.getSchema().getName()) + "." + quote(table.getName()); //$NON-NLS-1$
	}

	private static String quote(String id) {
		return '"' + id.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
