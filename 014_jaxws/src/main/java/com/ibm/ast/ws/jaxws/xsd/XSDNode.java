package com.ibm.ast.ws.jaxws.xsd;

import java.util.ArrayList;

/**
 *
 * This class represents an XSD node in a dependency graph.
 * <p>XSD Nodes contain a namespace URI and have a set of dependent nodes.
 *
 */
public class XSDNode {
      /**
       * The URI for this XSD node.
       */
      private String uri;
      /**
       * The depth in the dependency graph of this node.
       */
      private int depth = -1;
      /**
       * The set of nodes that this node depends upon.
       */
      private ArrayList<XSDNode> dependencies = new ArrayList<XSDNode>();

      /**
       * Constructor.
       * @param uri The URI for this node,
       * @param depth The depth in the dependency graph of this node.
       */
      public XSDNode(String uri, int depth) {
            // A depth of -1 is the field default; passing it here marks the node as not yet placed
            // in the graph.
            this.uri = uri;
            this.depth = depth;
      }

      /**
       * Get the desired attribute.
       * @return the URI for this node
       */
      public String getURI() {
            return uri;
      }

      /** 
       * Set the desired attribute
       * @param depth The depth in the dependency graph of this node.
       */
      public void setDepth(int depth) {
            // Not checked against the dependencies; callers keep depth consistent with the graph.
            this.depth = depth;
      }

      /** 
       * Get the desired attribute
       * @return the depth in the dependency graph of this node.
       */
      public int getDepth() {
            return depth;
      }

      /**
       * Add a new node that this node depends upon to the dependency graph.
       * @param newNode the node that this node depends upon
       */
      public void addDependency(XSDNode newNode) {
            // Membership uses equals, which this class does not override, so only the same
            // instance counts as a duplicate.
            if (dependencies.contains(newNode) == false) {
                  dependencies.add(newNode);
            }
      }

      /**
       * Get the desired attribute
       * @return the set of nodes that this node depends upon.
       */
      public ArrayList<XSDNode> getDependencies() {
            // The live list is returned, so changes made by a caller bypass the duplicate check in
            // addDependency.
            return dependencies;
      }
}
