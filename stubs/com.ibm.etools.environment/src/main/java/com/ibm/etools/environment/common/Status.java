package com.ibm.etools.environment.common;

/**
 * Stand-in for the maker's older status type: a severity (the values of IStatus), a message and an exception.
 */
public interface Status {
	int getSeverity();

	String getMessage();

	Throwable getException();

	String getId();
}
