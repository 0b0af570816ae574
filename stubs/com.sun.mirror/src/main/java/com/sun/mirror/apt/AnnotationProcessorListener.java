/* Stand-in for the JDK 6 apt API (tools.jar): a listener on the processing rounds. */
package com.sun.mirror.apt;

/**
 * Does not extend java.util.EventListener, unlike the apt interface.
 */
public interface AnnotationProcessorListener {
}
