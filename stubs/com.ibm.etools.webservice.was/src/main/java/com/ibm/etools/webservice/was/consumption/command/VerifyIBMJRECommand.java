/* Stand-in for the server tools' command that checks, before a wizard uses the server's tools, that the workbench runs
 * on the JRE those tools need. The server's tools are not run in this workbench, so there is nothing to check and
 * the command lets the wizard go on. */
package com.ibm.etools.webservice.was.consumption.command;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class VerifyIBMJRECommand extends AbstractDataModelOperation {
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		return Status.OK_STATUS;
	}
}
