/*
 * Stand-in for the data tools' SQL-to-XML library: runs the statement of its QueryProperties on a JDBC
 * connection and writes the rows to an XML file: a root element SQLResult holding one element per row,
 * named after the row's table, whose non-null columns are child elements or attributes as the format says.
 * A column whose name is no XML name gives a DOMException.
 */
package com.ibm.etools.sqltoxml;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SQLToXML {
	private final QueryProperties properties;
	private Connection connection;
	private int maxRows;
	private String xmlFile;

	public SQLToXML(QueryProperties properties) {
		this.properties = properties;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/** At most this many rows are written; 0 means no limit. */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setXMLFile(String xmlFile) {
		this.xmlFile = xmlFile;
	}

	public void execute() throws Exception {
		String format = properties.getFormat();
		boolean allAttributes = "GENERATE_AS_ATTRIBUTES".equals(format); //$NON-NLS-1$
		try (Statement statement = connection.createStatement()) {
			statement.setMaxRows(maxRows);
			try (ResultSet rs = statement.executeQuery(properties.getStatement())) {
				ResultSetMetaData md = rs.getMetaData();
				String table = md.getColumnCount() > 0 ? md.getTableName(1) : ""; //$NON-NLS-1$
				Set<String> keys = "GENERATE_PRIMARYKEYS_AS_ATTRIBUTES".equals(format) //$NON-NLS-1$
						? primaryKeys(md.getCatalogName(1), md.getSchemaName(1), table) : new HashSet<String>();
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				Element root = doc.createElement("SQLResult"); //$NON-NLS-1$
				doc.appendChild(root);
				while (rs.next()) {
					Element row = doc.createElement(table.length() > 0 ? table : "row"); //$NON-NLS-1$
					for (int i = 1; i <= md.getColumnCount(); i++) {
						String name = md.getColumnLabel(i);
						String value = rs.getString(i);
						if (value == null)
							continue;
						if (allAttributes || keys.contains(md.getColumnName(i)))
							row.setAttribute(name, value);
						else
							row.appendChild(doc.createElement(name)).setTextContent(value);
					}
					root.appendChild(row);
				}
				Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
				t.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
				t.transform(new DOMSource(doc), new StreamResult(new File(xmlFile)));
			}
		}
	}

	private Set<String> primaryKeys(String catalog, String schema, String table) throws Exception {
		Set<String> keys = new HashSet<String>();
		DatabaseMetaData md = connection.getMetaData();
		try (ResultSet rs = md.getPrimaryKeys(emptyAsNull(catalog), emptyAsNull(schema), table)) {
			while (rs.next())
				keys.add(rs.getString("COLUMN_NAME")); //$NON-NLS-1$
		}
		return keys;
	}

	private static String emptyAsNull(String s) {
		return s == null || s.length() == 0 ? null : s;
	}
}
