package com.sun.mirror.declaration;

/** Stand-in for the JDK 6 apt API (tools.jar): a package. */
public interface PackageDeclaration extends Declaration {
	String getQualifiedName();
}
