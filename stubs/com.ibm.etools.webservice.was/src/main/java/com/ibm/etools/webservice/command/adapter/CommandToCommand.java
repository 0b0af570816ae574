package com.ibm.etools.webservice.command.adapter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

import com.ibm.etools.environment.common.Command;
import com.ibm.etools.webservice.was.utils.StatusUtils;

/**
 * Stand-in for the maker's adapter that runs a command of the older environment (such as the server runtime's
 * emitters) as an operation: its status is handed back as an IStatus, a throwable as an error status.
 */
public class CommandToCommand extends AbstractDataModelOperation {
	private final Command command;

	public CommandToCommand(Command command) {
		this.command = command;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		try {
			return new StatusToStatus(command.execute());
		} catch (RuntimeException e) {
			return StatusUtils.errorStatus(e);
		}
	}
}
