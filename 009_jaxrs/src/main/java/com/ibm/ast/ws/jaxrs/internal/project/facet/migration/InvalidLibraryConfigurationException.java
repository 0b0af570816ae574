/*
 * Checked exception that carries only a message text, with no cause attached.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.migration;

public class InvalidLibraryConfigurationException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public InvalidLibraryConfigurationException(String message) {
        super(message);
    }
}
