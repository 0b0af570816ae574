/* Stand-in for the JDK 6 apt API (tools.jar): a package. */
package com.sun.mirror.declaration;

/**
 * The apt package also lists its classes, interfaces, enums and annotation types; this stub does
 * not.
 */
public interface PackageDeclaration extends Declaration {
	String getQualifiedName();
}
