/*
 * Builds Eclipse status objects tagged with this bundle's symbolic name, at error, warning or info
 * severity, plus multi-statuses that group child statuses; every status here uses code 0.
 */
package com.ibm.ast.ws.jaxrs.util;

import com.ibm.ast.ws.jaxrs.common.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

public class StatusUtils {

	/**
	 * Read once when the class initializes, through the activator's default instance, and shared
	 * by every status built here.
	 */
	private static final String ID = Activator.getDefault().getBundle().getSymbolicName();

	public static IStatus errorStatus(String errorMessage) {
		return new Status(IStatus.ERROR, ID, 0, errorMessage, null);
	}

	public static IStatus errorStatus(Throwable exc) {
		String message = exc.getMessage();
		// A null message from the throwable becomes an empty string, so this status never has null
		// message text.
		if (message == null) {
			message = "";
		}
		return new Status(IStatus.ERROR, ID, 0, message, exc);
	}

	public static IStatus errorStatus(String message, Throwable exc) {
		return new Status(IStatus.ERROR, ID, 0, message, exc);
	}

	/**
	 * Children are given at construction, and the multi-status takes its severity from the most
	 * severe child.
	 */
	public static MultiStatus multiStatus(String message, IStatus[] children, Throwable exc) {
		return new MultiStatus(ID, 0, children, message, exc);
	}

	public static MultiStatus multiStatus(String message, IStatus[] children) {
		return new MultiStatus(ID, 0, children, message, null);
	}

	public static IStatus warningStatus(String warningMessage) {
		return new Status(IStatus.WARNING, ID, 0, warningMessage, null);
	}

	public static IStatus warningStatus(String warningMessage, Throwable exc) {
		return new Status(IStatus.WARNING, ID, 0, warningMessage, exc);
	}

	public static IStatus infoStatus(String infoMessage) {
		return new Status(IStatus.INFO, ID, 0, infoMessage, null);
	}

	public static IStatus infoStatus(String infoMessage, Throwable exc) {
		return new Status(IStatus.INFO, ID, 0, infoMessage, exc);
	}

}
