/* Stand-in for the WTP class of that name: a provided library whose jars cannot be found. */
package org.eclipse.jst.ws.jaxrs.core.jaxrslibraryregistry;

public class InvalidLibraryConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidLibraryConfigurationException(String message) {
		super(message);
	}
}
