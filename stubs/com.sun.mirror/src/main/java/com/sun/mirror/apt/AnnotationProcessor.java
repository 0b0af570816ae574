package com.sun.mirror.apt;

/** Stand-in for the JDK 6 apt API (tools.jar): an annotation processor. */
public interface AnnotationProcessor {
	void process();
}
