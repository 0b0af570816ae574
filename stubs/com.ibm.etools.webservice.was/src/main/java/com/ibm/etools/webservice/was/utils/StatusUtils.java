package com.ibm.etools.webservice.was.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/** Stand-in for the server tools' status utilities: statuses of this bundle. */
public final class StatusUtils {
	private static final String ID = "com.ibm.etools.webservice.was"; //$NON-NLS-1$

	private StatusUtils() {
	}

	public static IStatus errorStatus(String message) {
		return new Status(IStatus.ERROR, ID, message);
	}

	public static IStatus errorStatus(String message, Throwable exception) {
		return new Status(IStatus.ERROR, ID, message, exception);
	}

	public static IStatus errorStatus(Throwable exception) {
		String message = exception.getMessage() == null ? exception.toString() : exception.getMessage();
		return new Status(IStatus.ERROR, ID, message, exception);
	}

	public static IStatus warningStatus(String message, Throwable exception) {
		return new Status(IStatus.WARNING, ID, message, exception);
	}
}
