package com.ibm.ast.ws.jaxws.handlers.ui.actions;

import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base of the handler actions: keeps the selected object; for an entry of the Services view, the service or client
 * it stands for.
 */
public abstract class HandlersPopupAction implements IObjectActionDelegate {

	protected Object selection;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void selectionChanged(IAction action, ISelection newSelection) {
		Object first = newSelection instanceof IStructuredSelection ? ((IStructuredSelection) newSelection).getFirstElement() : null;
		// An entry of the Services view becomes its content. Any other first element is kept as it
		// is; an empty or unstructured selection gives null.
		selection = first instanceof WSInfo ? ((WSInfo) first).getContent(null) : first;
	}
}
