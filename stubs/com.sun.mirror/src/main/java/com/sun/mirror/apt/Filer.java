/* Stand-in for the JDK 6 apt API (tools.jar): the filer that creates generated files. */
package com.sun.mirror.apt;

/**
 * No methods here, whereas the apt Filer creates source, class, text and binary files.
 */
public interface Filer {
}
