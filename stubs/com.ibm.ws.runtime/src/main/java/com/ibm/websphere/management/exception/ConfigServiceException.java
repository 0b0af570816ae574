/* Stand-in for the exception of that name: the configuration service refuses a change. */
package com.ibm.websphere.management.exception;

public class ConfigServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigServiceException(String message) {
		super(message);
	}
}
