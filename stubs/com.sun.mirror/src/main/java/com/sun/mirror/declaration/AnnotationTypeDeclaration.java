package com.sun.mirror.declaration;

/** Stand-in for the JDK 6 apt API (tools.jar): an annotation type. */
public interface AnnotationTypeDeclaration extends TypeDeclaration {
}
