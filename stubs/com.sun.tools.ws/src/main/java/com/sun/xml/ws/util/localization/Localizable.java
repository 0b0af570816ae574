/* Stand-in for the JAX-WS 2.0 RI's localizable message (gone from the JAX-WS RI 2.3): a message key and its
   arguments. */
package com.sun.xml.ws.util.localization;

/**
 * No getResourceBundleName here, unlike the JAX-WS 2.0 RI's.
 */
public interface Localizable {
	String getKey();

	Object[] getArguments();
}
