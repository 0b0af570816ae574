package com.sun.mirror.util;

/** Stand-in for the JDK 6 apt API (tools.jar): the utilities on declarations. */
public interface Declarations {
}
