/* Stand-in for the exception of that name: the admin connector cannot reach the server. */
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectorException(String message) {
		super(message);
	}
}
