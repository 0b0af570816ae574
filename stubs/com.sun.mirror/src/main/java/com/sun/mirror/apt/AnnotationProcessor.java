/* Stand-in for the JDK 6 apt API (tools.jar): an annotation processor. */
package com.sun.mirror.apt;

public interface AnnotationProcessor {
	void process();
}
