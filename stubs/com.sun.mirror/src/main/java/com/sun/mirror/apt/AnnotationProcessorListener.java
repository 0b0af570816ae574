package com.sun.mirror.apt;

/** Stand-in for the JDK 6 apt API (tools.jar): a listener on the processing rounds. */
public interface AnnotationProcessorListener {
}
