/* Stand-in for the JDK 6 apt API (tools.jar): a declared program element. */
package com.sun.mirror.declaration;

/**
 * Only the simple name here; the apt Declaration also gives modifiers, annotations, doc comment
 * and position.
 */
public interface Declaration {
	String getSimpleName();
}
