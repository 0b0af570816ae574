package com.ibm.etools.environment.common;

/**
 * Stand-in for the maker's older status class: holds what it is given.
 */
public class SimpleStatus implements Status {
	private final String id;
	private final String message;
	private final int severity;
	private final Throwable exception;

	public SimpleStatus(String id, String message, int severity, Throwable exception) {
		this.id = id;
		this.message = message;
		this.severity = severity;
		this.exception = exception;
	}

	public SimpleStatus(String message) {
		this("", message, 0, null); //$NON-NLS-1$
	}

	public int getSeverity() {
		return severity;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getException() {
		return exception;
	}

	public String getId() {
		return id;
	}
}
