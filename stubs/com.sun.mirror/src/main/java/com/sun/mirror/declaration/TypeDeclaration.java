package com.sun.mirror.declaration;

/** Stand-in for the JDK 6 apt API (tools.jar): a class or interface. */
public interface TypeDeclaration extends Declaration {
	String getQualifiedName();
}
