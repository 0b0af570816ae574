/* Stand-in for the WTP class of that name: the command that holds the workbench selection a wizard was opened
   on, the source of the "InitialSelection" mappings. */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class SelectionCommand extends AbstractDataModelOperation {
	private final IStructuredSelection selection;

	public SelectionCommand(IStructuredSelection selection) {
		this.selection = selection;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		return Status.OK_STATUS;
	}

	public IStructuredSelection getInitialSelection() {
		return selection;
	}
}
