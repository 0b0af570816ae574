package com.sun.mirror.declaration;

/** Stand-in for the JDK 6 apt API (tools.jar): a declared program element. */
public interface Declaration {
	String getSimpleName();
}
