package com.ibm.ast.ws.jaxws.xsd.graph;

import java.util.Hashtable;

/**
 *
 * This is a helper class that represents the dependency relationships between
 * XML Schema Documents.  It is constructed from an array of arrays, where each
 * source document must have a corresponding target document.
 *
 *
 */
public class SchemaGraph {
      /**
       * The schema nodes, keyed by their unique ID.
       */
      private Hashtable<String, SchemaNode> schemaNodes_ = new Hashtable<String, SchemaNode>();

      /**
       * Create a SchemaGraph from a source/target dependency graph, where the
       * dependency graph is an array where each entry is an array of
       * [0] the source document
       * [1] the target document
       * @param dependencyGraph the dependency graph
       */
      public SchemaGraph(String[][] dependencyGraph) {
            // Each entry must hold at least two elements; a shorter entry throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < dependencyGraph.length; i++) {
                  String[] entry = dependencyGraph[i];
                  String targetNodeId = entry[0];
                  String dependencyNodeId = entry[1];

                  // Nodes are created on first sight of an ID, so a document named only as a
                  // target still gets a node in the table.
                  SchemaNode targetNode = getSchemaNode(targetNodeId);
                  SchemaNode dependencyNode = getSchemaNode(dependencyNodeId);

                  /* A null source or dependency ID yields no node and no dependency.
                   */
                  if (targetNode != null && dependencyNode != null)
                        targetNode.addDependency(dependencyNode);
            }

      }

      /**
       * Get the schema node with the specified ID.  If no such node exists,
       * create a new schema node with that ID.
       *
       * @param id the ID for the desired node
       * @return the requested node, or null if the ID wasn't specified
       */
      private SchemaNode getSchemaNode(String id) {
            if (id != null) {
                  SchemaNode schemaNode = schemaNodes_.get(id);
                  if (schemaNode == null) {
                        schemaNode = new SchemaNode(id);
                        schemaNodes_.put(id, schemaNode);
                  }
                  return schemaNode;
            }
            return null;
      }

      /**
       * Find all of the schema documents that a particular document is
       * dependent upon and add it to the specified table.
       *
       * @param id the ID of the target document.
       * @param allDependencies table to hold the resulting dependencies.
       */
      public void gatherAllDependencies(String id, Hashtable<String, Boolean> allDependencies) {
            // Throws NullPointerException when the ID was never part of the dependency graph,
            // since no node is found.
            SchemaNode schemaNode = schemaNodes_.get(id);
            schemaNode.gatherAllDependencies(allDependencies);
      }

      /**
       * Get the desired attribute.
       *
       * @return the schema nodes that are part of this graph.
       */
      public Hashtable<String, SchemaNode> getSchemaNodes() {
            return schemaNodes_;
      }

}
