/*
 * Stand-in for org.eclipse.wst.rdb.internal.core.rte.ICatalogObject of the WTP bundle org.eclipse.wst.rdb.core,
 * which Debian does not package: an object of a database catalog, read over a live connection.
 */
package org.eclipse.wst.rdb.internal.core.rte;

import java.sql.Connection;

public interface ICatalogObject {

	Connection getConnection();
}
