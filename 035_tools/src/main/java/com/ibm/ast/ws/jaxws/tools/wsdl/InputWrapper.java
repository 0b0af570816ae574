/*
 * Represents the input of a port type operation as a leaf of the policy subject tree. Its
 * identifier names the port type and the operation, and its label falls back to a localized word
 * when the input has no name. Unlike the binding input, it works out its own status from the names
 * of its ancestors.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import javax.wsdl.Input;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * Tree node for a port type operation's input, identified by the port type and operation names.
 */
public class InputWrapper extends WSDLElementWrapper {

	private Input input;
	private PortTypeWrapper portTypeWrapper;
	private OperationWrapper operationWrapper;

	public InputWrapper(PortTypeWrapper portTypeWrapper, OperationWrapper operationWrapper, Input input) {
		this.portTypeWrapper = portTypeWrapper;
		this.operationWrapper = operationWrapper;
		this.input = input;
		image = WSDLEditorPlugin.getInstance().getImage("icons/input_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		return "wsdl11.portTypeOperation.input(" + portTypeWrapper.getName() + "/" + operationWrapper.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public WSDLElement getWsdlElement() {
		return input;
	}

	@Override
	public String getText(Object element) {
		return input.getName() == null ? Messages.InputComponent : input.getName();
	}

	@Override
	public Object getParent(Object element) {
		return operationWrapper;
	}

	@Override
	public String getName() {
		return input.getName() == null ? "" : input.getName(); //$NON-NLS-1$
	}

	@Override
	public IStatus getStatus() {
		// OperationWrapper.getName returns null for an unnamed operation, so this checks for null
		// rather than for an empty string. The operation is checked before the port type.
		if (operationWrapper.getName() == null)
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameOperation); //$NON-NLS-1$
		if (portTypeWrapper.getName().length() == 0)
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNamePortType); //$NON-NLS-1$
		return Status.OK_STATUS;
	}
}
