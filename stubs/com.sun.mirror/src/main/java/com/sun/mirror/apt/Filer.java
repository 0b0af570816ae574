package com.sun.mirror.apt;

/** Stand-in for the JDK 6 apt API (tools.jar): the filer that creates generated files. */
public interface Filer {
}
