package com.sun.mirror.util;

/** Stand-in for the JDK 6 apt API (tools.jar): the utilities on types. */
public interface Types {
}
