package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * A helper class that provides a number of convenience methods for creating an
 * IStatus. The methods in this class simplify creating status objects that use
 * this plugin's symbolic name as the originating plugin id.
 */
public class StatusUtils {
	// Use this plugin's symbolic name as the status plugin id.
	private static final String ID = JaxWSEmitterPlugin.getInstance().getBundle().getSymbolicName();

	/**
	 * Create an IStatus that represents an <code>Error</code>. This version
	 * of the method provides a message without requiring an exception.
	 * 
	 * @param errorMessage
	 *            The Error message
	 * 
	 * @return An <code>IStatus</code>error object.
	 */
	public static IStatus errorStatus(String errorMessage) {
		// Every status here uses code 0; callers cannot tell statuses apart by code.
		return new Status(Status.ERROR, ID, 0, errorMessage, null);
	}

	/**
	 * Create an IStatus that represents an <code>Error</code>. This version
	 * of the method does not require a message.
	 * 
	 * @param exc
	 *            The exception to wrap up as a status.
	 * 
	 * @return An <code>IStatus</code>error object.
	 */
	public static IStatus errorStatus(Throwable exc) {
		// Status needs a message, so a null exception message is replaced by an empty string; exc
		// itself must not be null.
		String msg = exc.getMessage();
		return new Status(Status.ERROR, ID, 0, (msg == null) ? "" : msg, exc); //$NON-NLS-1$
	}

	/**
	 * Create an IStatus that represents an <code>Error</code>. This version
	 * of the method requires both an exception and a message.
	 * 
	 * @param errorMessage
	 *            The Error message
	 * @param exc
	 *            The exception to wrap up as a status.
	 * 
	 * @return An <code>IStatus</code>error object.
	 */
	public static IStatus errorStatus(String errorMessage, Throwable exc) {
		return new Status(Status.ERROR, ID, 0, errorMessage, exc);
	}

	/**
	 * Create an IStatus that represents a <code>MultiStatus</code>. A
	 * <code>MultiStatus</code> is an <code>IStatus</code> that contains more
	 * than one other <code>Status</code>'s in it. This method requires an
	 * Exception.
	 * 
	 * @param multiErrorMessage
	 *            The Multi error message
	 * @param children
	 *            An <code>IStatus</code> array of children that contain
	 *            status.
	 * 
	 * @param exc
	 *            The exception to wrap up as a status.
	 * @return The <code>MultiStatus</code>.
	 */
	public static MultiStatus multiStatus(String multiErrorMessage,
			IStatus[] children, Throwable exc) {

		// The children are added to the new MultiStatus, whose severity becomes the highest among
		// them.
		return new MultiStatus(ID, 0, children, multiErrorMessage, exc);
	}

	/**
	 * Create an IStatus that represents a <code>MultiStatus</code>. A
	 * <code>MultiStatus</code> is an <code>IStatus</code> that contains more
	 * than one other <code>Status</code>'s in it. This version of the method
	 * does not require an exception.
	 * 
	 * @param multiErrorMessage
	 *            The Multi error message
	 * @param children
	 *            An <code>IStatus</code> array of children that contain
	 *            status.
	 * 
	 * @return The <code>MultiStatus</code>.
	 */
	public static MultiStatus multiStatus(String multiErrorMessage,
			IStatus[] children) {

		return new MultiStatus(ID, 0, children, multiErrorMessage, null);
	}

	/**
	 * Create an IStatus that represents a <code>Warning</code>. This version
	 * of the method only provides a message without an exception.
	 * 
	 * @param warningMessage
	 *            The warning message
	 * 
	 * @return An <code>IStatus</code>warning object.
	 */
	public static IStatus warningStatus(String warningMessage) {
		return new Status(Status.WARNING, ID, 0, warningMessage, null);
	}

	/**
	 * Create an IStatus that represents a <code>Warning</code>. This version
	 * of the method provides both a message and an exception.
	 * 
	 * @param warningMessage
	 *            The warning message
	 * @param exc
	 *            The exception.
	 * 
	 * @return An <code>IStatus</code>warning object.
	 */
	public static IStatus warningStatus(String warningMessage, Throwable exc) {
		return new Status(Status.WARNING, ID, 0, warningMessage, exc);
	}

	/**
	 * Create an IStatus that represents a <code>Info</code>. This version of
	 * the method only provides a message without an exception.
	 * 
	 * @param infoMessage
	 *            The info message
	 * 
	 * @return An <code>IStatus</code>info object.
	 */
	public static IStatus infoStatus(String infoMessage) {
		// Info statuses carry the literal plugin id "id", not ID like the error and warning
		// methods.
		return new Status(Status.INFO, "id", 0, infoMessage, null); //$NON-NLS-1$
	}

	/**
	 * Create an IStatus that represents a <code>Info</code>. This version of
	 * the method provides both a message and an exception.
	 * 
	 * @param infoMessage
	 *            The info message
	 * @param exc
	 *            The exception
	 * 
	 * @return An <code>IStatus</code>info object.
	 */
	public static IStatus infoStatus(String infoMessage, Throwable exc) {
		return new Status(Status.INFO, "id", 0, infoMessage, exc); //$NON-NLS-1$
	}
	
}
