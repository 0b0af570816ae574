/*
 * Stand-in for org.eclipse.wst.rdb.internal.models.sql.tables.Table of the WTP bundle
 * org.eclipse.wst.rdb.models.sql, which Debian does not package: a table of a database catalog.
 */
package org.eclipse.wst.rdb.internal.models.sql.tables;

import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

public interface Table {

	String getName();

	Schema getSchema();
}
