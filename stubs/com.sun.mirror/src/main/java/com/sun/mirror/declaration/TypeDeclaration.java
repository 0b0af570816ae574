/* Stand-in for the JDK 6 apt API (tools.jar): a class or interface. */
package com.sun.mirror.declaration;

/**
 * The apt type also gives its package, fields, methods, nested types and superinterfaces; this
 * stub does not.
 */
public interface TypeDeclaration extends Declaration {
	String getQualifiedName();
}
