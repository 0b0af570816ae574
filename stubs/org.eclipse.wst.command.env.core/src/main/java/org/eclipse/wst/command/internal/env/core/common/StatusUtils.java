/* Stand-in for the WTP class of that name: statuses of the web service tools' plug-in. */
package org.eclipse.wst.command.internal.env.core.common;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class StatusUtils {
	private static final String PLUGIN_ID = "org.eclipse.wst.command.env.core"; //$NON-NLS-1$

	/** An error status with the exception's message, and the exception. */
	public static IStatus errorStatus(Throwable exc) {
		return new Status(IStatus.ERROR, PLUGIN_ID, 0, String.valueOf(exc.getMessage()), exc);
	}

	public static IStatus errorStatus(String message) {
		return new Status(IStatus.ERROR, PLUGIN_ID, 0, message, null);
	}

	public static IStatus errorStatus(String message, Throwable exc) {
		return new Status(IStatus.ERROR, PLUGIN_ID, 0, message, exc);
	}

	public static IStatus infoStatus(String message) {
		return new Status(IStatus.INFO, PLUGIN_ID, 0, message, null);
	}

	public static IStatus warningStatus(String message) {
		return new Status(IStatus.WARNING, PLUGIN_ID, 0, message, null);
	}
}
