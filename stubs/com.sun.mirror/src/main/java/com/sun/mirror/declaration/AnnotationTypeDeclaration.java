/* Stand-in for the JDK 6 apt API (tools.jar): an annotation type. */
package com.sun.mirror.declaration;

/**
 * No methods here, whereas the apt annotation type lists its elements through getMethods.
 */
public interface AnnotationTypeDeclaration extends TypeDeclaration {
}
