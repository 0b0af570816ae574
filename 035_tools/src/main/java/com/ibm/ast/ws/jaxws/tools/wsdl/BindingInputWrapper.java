/*
 * Represents the input of one binding operation as a leaf of the policy subject tree. Its
 * identifier joins the binding's name and the operation's name, not the input's own name. When the
 * input is unnamed, its label falls back to a shared localized word. Its status comes entirely
 * from the parent operation node.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import javax.wsdl.BindingInput;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * Tree node for the input of a binding operation, identified by the binding and operation names.
 */
public class BindingInputWrapper extends WSDLElementWrapper {

	private BindingInput input;
	private BindingWrapper bindingWrapper;
	private BindingOperationWrapper operationWrapper;

	public BindingInputWrapper(BindingWrapper bindingWrapper, BindingOperationWrapper operationWrapper, BindingInput input) {
		this.bindingWrapper = bindingWrapper;
		this.operationWrapper = operationWrapper;
		this.input = input;
		image = WSDLEditorPlugin.getInstance().getImage("icons/input_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		// For example, binding B with operation op gives wsdl11.bindingOperation.input(B/op). Both
		// getName calls return empty strings rather than null when a name is missing.
		return "wsdl11.bindingOperation.input(" + bindingWrapper.getName() + "/" + operationWrapper.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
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
		return operationWrapper.getStatus();
	}
}
