package com.ibm.ast.ws.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the dialogs that configure the binding of one policy type: the status of the subclass's fields,
 * checked by the status listener, shows as the dialog's message, and an error disables OK.
 */
public abstract class BindingConfigurationDialog extends TitleAreaDialog {
	protected UIUtils uiUtils;
	private Listener statusListener;

	public BindingConfigurationDialog(Shell parentShell) {
		super(parentShell);
		// Modal and resizable, with the usual title bar and close button.
		setShellStyle(SWT.APPLICATION_MODAL | getDefaultOrientation() | SWT.DIALOG_TRIM | SWT.RESIZE);
		uiUtils = Activator.getUiUtils();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getMessage("CONFIGURE_BINDINGS_DIALOG")); //$NON-NLS-1$
	}

	protected String getMessage(String key) {
		return Activator.getMessage(key);
	}

	/**
	 * Subclasses override this to validate their fields; the base dialog always accepts.
	 */
	protected IStatus getStatus() {
		return Status.OK_STATUS;
	}

	protected Control createButtonBar(Composite parent) {
		Control buttons = super.createButtonBar(parent);
		// The OK button exists only from here on. Checking once now sets the first message and OK
		// state from the prefilled fields.
		getStatusListener().handleEvent(null);
		return buttons;
	}

	/**
	 * A status whose message is the key of a message taking the context as its argument.
	 */
	protected Status getContextStatus(IStatus status, String context) {
		// The status's message must be a message key. Its {0} is replaced by the context, and the
		// code is always 0 with no exception.
		return new Status(status.getSeverity(), Activator.PLUGIN_ID, 0, Activator.getMessage(status.getMessage(), new String[] { context }), null);
	}

	/**
	 * The listener that checks the status and shows it: the messages of the children that are not OK, one a
	 * line, for a multi-status.
	 */
	protected Listener getStatusListener() {
		// Created once, so every field of the dialog gets the same listener instance.
		if (statusListener == null) {
			statusListener = new Listener() {
				public void handleEvent(Event event) {
					IStatus status = getStatus();
					String text = status.getMessage();
					if (status instanceof MultiStatus) {
						// A multi-status's own message is replaced by the messages of its children
						// that are not OK. trim then drops the last newline.
						text = ""; //$NON-NLS-1$
						for (IStatus child : status.getChildren())
							if (!child.isOK())
								text = text + child.getMessage() + "\n"; //$NON-NLS-1$
					}
					// An OK or info status clears the message.
					if (status.getSeverity() == IStatus.ERROR)
						setMessage(text.trim(), IMessageProvider.ERROR);
					else if (status.getSeverity() == IStatus.WARNING)
						setMessage(text.trim(), IMessageProvider.WARNING);
					else
						setMessage(null);
					Button ok = getButton(IDialogConstants.OK_ID);
					// Null while the dialog area is still being filled, before createButtonBar has
					// run.
					if (ok != null)
						ok.setEnabled(status.getSeverity() != IStatus.ERROR);
				}
			};
		}
		return statusListener;
	}
}
