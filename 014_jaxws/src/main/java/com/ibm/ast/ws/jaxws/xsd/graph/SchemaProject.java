package com.ibm.ast.ws.jaxws.xsd.graph;

/**
 * This is a helper class that represents a project that might reference a
 * SchemaDocument.
 */
public class SchemaProject {

	private String id_;

	/**
	 * The ID is kept as given, with no check for null.
	 */
	public SchemaProject(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}
}
