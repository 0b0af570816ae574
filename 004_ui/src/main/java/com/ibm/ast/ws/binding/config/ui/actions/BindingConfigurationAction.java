/*
 * Enables the action only while the first selected Services view node holds a service or client,
 * keeping that content and the part's shell. run then opens the edit dialog for action ids ending
 * in "edit" and the add dialog otherwise.
 */
package com.ibm.ast.ws.binding.config.ui.actions;

import com.ibm.ast.ws.binding.config.ui.dialogs.AddBindingConfigurationDialog;
import com.ibm.ast.ws.binding.config.ui.dialogs.EditBindingConfigurationDialog;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Opens the add binding configuration dialog, or the edit one for an action whose id ends in "edit", on the
 * service or client of the selected Services view node.
 */
public class BindingConfigurationAction implements IObjectActionDelegate {

	/**
	 * This is set by setActivePart and used as the parent of the dialogs that run opens.
	 */
	private Shell shell;
	private Object selected;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell = targetPart.getSite().getShell();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		// Any other selection, such as an empty, non-structured or non-WSInfo one, leaves selected
		// null and so disables the action.
		selected = element instanceof WSInfo ? ((WSInfo) element).getContent(null) : null;
		action.setEnabled(selected instanceof ServiceData || selected instanceof ClientData);
	}

	public void run(IAction action) {
		// An id that only ends in "edit" also counts, for example "binding.edit", so ids for the
		// add dialog must not end that way.
		if (action.getId().endsWith("edit"))
			new EditBindingConfigurationDialog(shell, selected).open();
		else
			new AddBindingConfigurationDialog(shell, selected).open();
	}
}
