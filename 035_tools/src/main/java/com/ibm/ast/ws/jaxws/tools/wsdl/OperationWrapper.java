/*
 * Represents an operation of a port type in the policy subject tree and builds its input and
 * output nodes on first request. Unlike the binding operation, it keeps a missing name as null, so
 * the label, the identifier and the status each handle null themselves. The status checks the
 * operation's name first, then the port type's name.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import java.util.ArrayList;

import javax.wsdl.Operation;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * Tree node for an operation of a port type; its children are the operation's input and output.
 */
public class OperationWrapper extends WSDLElementWrapper {

	private PortTypeWrapper portTypeWrapper;
	private Operation operation;

	public OperationWrapper(PortTypeWrapper portTypeWrapper, Operation operation) {
		this.portTypeWrapper = portTypeWrapper;
		this.operation = operation;
		image = WSDLEditorPlugin.getInstance().getImage("icons/operation_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		// getStatus reports an error when the operation name is null, so any node with an OK
		// status has a real operation name in this identifier.
		return "wsdl11.portTypeOperation(" + portTypeWrapper.getName() + "/" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public String getText(Object element) {
		return getName() == null ? "" : getName(); //$NON-NLS-1$
	}

	/** The operation's name, null when it has none. */
	@Override
	public String getName() {
		return operation.getName();
	}

	@Override
	public Object[] getChildren(Object element) {
		// The children are built once and cached. There are zero, one or two of them, with the
		// input first. Each receives the port type node so that its identifier and status can use
		// the port type's name.
		if (children == null) {
			children = new ArrayList();
			if (operation.getInput() != null)
				children.add(new InputWrapper(portTypeWrapper, this, operation.getInput()));
			if (operation.getOutput() != null)
				children.add(new OutputWrapper(portTypeWrapper, this, operation.getOutput()));
		}
		return children.toArray();
	}

	@Override
	public WSDLElement getWsdlElement() {
		return operation;
	}

	@Override
	public Object getParent(Object element) {
		return portTypeWrapper;
	}

	@Override
	public IStatus getStatus() {
		if (getName() == null)
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameOperation); //$NON-NLS-1$
		if (portTypeWrapper.getName().length() == 0)
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNamePortType); //$NON-NLS-1$
		return Status.OK_STATUS;
	}
}
