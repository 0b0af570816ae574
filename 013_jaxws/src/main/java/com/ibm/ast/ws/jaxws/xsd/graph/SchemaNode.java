package com.ibm.ast.ws.jaxws.xsd.graph;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * This represents a schema node in the SchemaGraph.  A schema node
 * represents a particular schema document and is characterized by an
 * unique ID.
 *
 * The complete dependency graph can be represented by a collection of
 * SchemaNodes.
 *
 *
 */
public class SchemaNode {
      /**
       * The unique ID for this node.
       */
      private String id_;
      /**
       * This node's dependencies.
       */
      private Hashtable<String, SchemaNode> dependencies_;

      /**
       * Create a node with the given ID.
       * @param id unique ID for this node.
       */
      public SchemaNode(String id) {
            id_ = id;
            dependencies_ = new Hashtable<String, SchemaNode>();
      }

      /**
       * Get the desired attribute.
       * @return the unique ID for this node.
       */
      public String getId() {
            return id_;
      }

      /**
       *
       * Add a dependency for this schema node and prevent recursive dependencies.
       *
       * @param schemaNode the node that this node depends upon.
       */
      public void addDependency(SchemaNode schemaNode) {
            // A null dependency node, from a null second element, fails here before the self check
            // is reached.
            String id = schemaNode.getId();
            /* Check for recursion...
             */
            if (schemaNode != this) {
                  /* Make sure not to add a dependency twice...
                   */
                  if (dependencies_.get(id) == null)
                        dependencies_.put(id, schemaNode);
            }
      }

      /**
       * Gather all of the dependencies for this node (transitively).
       * @param allDependencies resulting table of dependencies.
       */
      public void gatherAllDependencies(Hashtable<String, Boolean> allDependencies) {
            // Results are recorded before recursing, so a cycle such as A to B to A stops once B
            // and A are already in the table.
            for (Enumeration<SchemaNode> e = dependencies_.elements(); e.hasMoreElements();) {
                  SchemaNode dependency = e.nextElement();
                  String dependencyId = dependency.getId();
                  /* Prevent the recursively adding ourselves as a dependency
                   * of a dependency.  Also make sure that we don't add an
                   * ID twice to the dependency table.  This is really the same
                   * as what's in the addDependency method.
                   */
                  if (dependency == this)
                        continue;
                  // An ID already present is skipped, which also means a caller can pre-fill the
                  // table to cut off parts of the walk.
                  if (allDependencies.get(dependencyId) == null) {
                        allDependencies.put(dependencyId, Boolean.TRUE);
                        // Recursion depth grows with the longest dependency chain, so a very long
                        // chain can exhaust the stack.
                        dependency.gatherAllDependencies(allDependencies);
                  }
            }
      }
}
