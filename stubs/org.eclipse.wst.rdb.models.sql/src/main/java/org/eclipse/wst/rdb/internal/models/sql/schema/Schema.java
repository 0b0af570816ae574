/*
 * Stand-in for org.eclipse.wst.rdb.internal.models.sql.schema.Schema of the WTP bundle
 * org.eclipse.wst.rdb.models.sql, which Debian does not package: the schema that holds a table.
 */
package org.eclipse.wst.rdb.internal.models.sql.schema;

public interface Schema {

	String getName();
}
