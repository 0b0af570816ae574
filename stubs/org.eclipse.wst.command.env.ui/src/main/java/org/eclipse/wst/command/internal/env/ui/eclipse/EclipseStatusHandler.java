/* Stand-in for the WTP class of that name: reports statuses to the user in dialogs on the workbench window, and
   asks which of the choices given to take. */
package org.eclipse.wst.command.internal.env.ui.eclipse;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.environment.Choice;
import org.eclipse.wst.common.environment.IStatusHandler;
import org.eclipse.wst.common.environment.StatusException;

public class EclipseStatusHandler implements IStatusHandler {
	private static Shell shell() {
		return Display.getDefault().getActiveShell();
	}

	/**
	 * Asks the user to pick one of the choices, showing the status's message and those of its children; null when
	 * the status is OK (nothing to ask) or the dialog is closed without a choice.
	 */
	public Choice report(IStatus status, Choice[] choices) {
		if (status.isOK() || choices == null || choices.length == 0)
			return null;
		StringBuilder message = new StringBuilder(status.getMessage());
		for (IStatus child : status.getChildren())
			message.append('\n').append(child.getMessage());
		String[] labels = new String[choices.length];
		for (int i = 0; i < choices.length; i++)
			labels[i] = choices[i].getLabel();
		int kind = status.getSeverity() == IStatus.ERROR ? MessageDialog.ERROR
				: status.getSeverity() == IStatus.WARNING ? MessageDialog.WARNING : MessageDialog.INFORMATION;
		int index = new MessageDialog(shell(), null, null, message.toString(), kind, 0, labels).open();
		return index >= 0 && index < choices.length ? choices[index] : null;
	}

	/** Shows a status that is not OK; an error status throws, after it has been shown. */
	public void report(IStatus status) throws StatusException {
		if (status.isOK())
			return;
		ErrorDialog.openError(shell(), null, null, status);
		if (status.getSeverity() == IStatus.ERROR)
			throw new StatusException(status);
	}

	public void reportError(IStatus status) {
		ErrorDialog.openError(shell(), null, null, status);
	}

	public void reportInfo(IStatus status) {
		ErrorDialog.openError(shell(), null, null, status);
	}
}
