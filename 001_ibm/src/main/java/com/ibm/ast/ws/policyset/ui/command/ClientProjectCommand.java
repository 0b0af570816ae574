package com.ibm.ast.ws.policyset.ui.command;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Finds the client that the policy set attachment wizard was opened on: the first element of the selection,
 * a client or a Services view node of one; null when the wizard was opened on something else.
 */
public class ClientProjectCommand extends AbstractDataModelOperation {
	private IStructuredSelection selection;
	private ClientData clientData;

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// Only the first element counts. A null or empty selection gives null, as does any element
		// that is not a client.
		Object element = selection == null ? null : selection.getFirstElement();
		// A Services view node is unwrapped to the object it stands for before the type test.
		if (element instanceof WSInfo)
			element = ((WSInfo) element).getContent(monitor);
		// Set on every run, so a later run on another selection never keeps the earlier client.
		clientData = element instanceof ClientData ? (ClientData) element : null;
		return Status.OK_STATUS;
	}

	public void setInitialSelection(IStructuredSelection selection) {
		this.selection = selection;
	}

	public ClientData getClientData() {
		return clientData;
	}
}
