/* Stand-in for the WTP class of that name: a pop-up menu action that opens the DynamicWizard whose id is the
   action's id, on the selection the menu was opened for. */
package org.eclipse.wst.command.internal.env.ui.widgets.popup;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.widgets.DynamicWizard;

public class DynamicPopupWizard implements IObjectActionDelegate {
	private IStructuredSelection selection;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection instanceof IStructuredSelection ? (IStructuredSelection) selection : null;
	}

	public void run(IAction action) {
		DynamicWizard wizard = new DynamicWizard();
		try {
			wizard.setInitialData(action.getId());
		} catch (CoreException e) {
			Platform.getLog(getClass()).log(e.getStatus());
			return;
		}
		wizard.init(PlatformUI.getWorkbench(), selection);
		if (wizard.getStartingPage() != null)
			new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard).open();
	}
}
