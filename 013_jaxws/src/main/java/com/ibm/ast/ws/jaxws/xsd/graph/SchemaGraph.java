package com.ibm.ast.ws.jaxws.xsd.graph;

import java.util.Hashtable;

/**
 * SchemaGraph holds the "dependency" graph in the WSDL / Schema set. It's a
 * simple directed graph.
 */
public class SchemaGraph {
	/**
	 * Populated by looking at the data table and constructing the node graph
	 */
	private Hashtable<String, SchemaNode> schemaNodes_;

	/**
	 * Constructor is called with the raw data table; each row holds a node id
	 * followed by the id of a node it depends on.
	 */
	public SchemaGraph(String[][] dependencyData) {
		schemaNodes_ = new Hashtable<String, SchemaNode>();

		// Each row must hold at least two entries; a row with fewer throws
		// ArrayIndexOutOfBoundsException. Repeated rows reach addDependency again.
		for (String[] rec : dependencyData) {
			String name = rec[0];
			String dependencyName = rec[1];

			SchemaNode node = getSchemaNode(name);
			// Both ends are registered even when the row's own id is null, so a dependency-only id
			// still becomes a node.
			SchemaNode dependencyNode = getSchemaNode(dependencyName);

			// A null dependency id only registers the node, with no dependency added.
			if (node != null && dependencyNode != null) {
				node.addDependency(dependencyNode);
			}
		}
	}

	private SchemaNode getSchemaNode(String name) {
		if (name != null) {
			// get the node referenced here - if it doesn't exist, it'll be
			// created
			SchemaNode node = schemaNodes_.get(name);
			if (node == null) {
				// dependency node doesn't exist yet - make it!
				node = new SchemaNode(name);
				schemaNodes_.put(name, node);
			}
			return node;
		}
		return null;
	}

	/**
	 * Map out the passed-in node's relationships in to the passed-in set of
	 * dependencies.
	 */
	public void gatherAllDependencies(String name,
			Hashtable<String, Boolean> allDependencies) {
		// An unknown name gives null here, so the next call throws NullPointerException.
		SchemaNode targetNode = schemaNodes_.get(name);
		targetNode.gatherAllDependencies(allDependencies);
	}

	/**
	 * Get all of the schema nodes in the graph, keyed by id
	 */
	public Hashtable<String, SchemaNode> getSchemaNodes() {
		// The live table is returned, so callers' changes alter the graph.
		return schemaNodes_;
	}

}
