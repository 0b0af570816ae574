/*
 * Stand-in for the query settings of the data tools' SQL-to-XML library: the statement to run and how its
 * columns are written.
 */
package com.ibm.etools.sqltoxml;

public class QueryProperties {
	private String statement;
	private String format;

	public void setStatement(String statement) {
		this.statement = statement;
	}

	public String getStatement() {
		return statement;
	}

	/** GENERATE_AS_ELEMENTS, GENERATE_AS_ATTRIBUTES or GENERATE_PRIMARYKEYS_AS_ATTRIBUTES. */
	public void setFormat(String format) {
		this.format = format;
	}

	public String getFormat() {
		return format;
	}

	/** Whether rows of related tables are nested in each row; this stand-in writes the query's rows only. */
	public void setRecurse(boolean recurse) {
	}
}
