/* Stand-in for the JDK 6 apt API (tools.jar): the utilities on declarations. */
package com.sun.mirror.util;

/**
 * No methods here, whereas the apt Declarations offers overrides and hides.
 */
public interface Declarations {
}
