package com.ibm.etools.webservice.command.adapter;

import org.eclipse.core.runtime.IStatus;

import com.ibm.etools.environment.common.Status;

/**
 * Stand-in for the maker's adapter that shows a status of the older environment as an IStatus.
 */
public class StatusToStatus implements IStatus {
	private final Status status;

	public StatusToStatus(Status status) {
		this.status = status;
	}

	public IStatus[] getChildren() {
		return new IStatus[0];
	}

	public int getCode() {
		return 0;
	}

	public Throwable getException() {
		return status.getException();
	}

	public String getMessage() {
		return status.getMessage() == null ? "" : status.getMessage(); //$NON-NLS-1$
	}

	public String getPlugin() {
		return status.getId();
	}

	public int getSeverity() {
		return status.getSeverity();
	}

	public boolean isMultiStatus() {
		return false;
	}

	public boolean isOK() {
		return getSeverity() == OK;
	}

	public boolean matches(int severityMask) {
		return (getSeverity() & severityMask) != 0;
	}

	public String toString() {
		return "StatusToStatus[" + getSeverity() + ", " + getMessage() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
