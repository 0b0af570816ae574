/*
 * Represents the output of one binding operation as a leaf of the policy subject tree, in the same
 * way as the input node. The identifier uses the binding and operation names, and the label shows
 * the output's name or a localized fallback. The status is whatever the parent operation reports.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import javax.wsdl.BindingOutput;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * Tree node for the output of a binding operation, identified by the binding and operation names.
 */
public class BindingOutputWrapper extends WSDLElementWrapper {

	private BindingOutput output;
	private BindingWrapper bindingWrapper;
	private BindingOperationWrapper operationWrapper;

	public BindingOutputWrapper(BindingWrapper bindingWrapper, BindingOperationWrapper operationWrapper, BindingOutput output) {
		this.bindingWrapper = bindingWrapper;
		this.operationWrapper = operationWrapper;
		this.output = output;
		image = WSDLEditorPlugin.getInstance().getImage("icons/output_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		return "wsdl11.bindingOperation.output(" + bindingWrapper.getName() + "/" + operationWrapper.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public WSDLElement getWsdlElement() {
		return output;
	}

	@Override
	public String getText(Object element) {
		// An unnamed output shows the localized fallback here, while getName gives an empty
		// string, so the label and the name can differ.
		return output.getName() == null ? Messages.OutputComponent : output.getName();
	}

	@Override
	public Object getParent(Object element) {
		return operationWrapper;
	}

	@Override
	public String getName() {
		return output.getName() == null ? "" : output.getName(); //$NON-NLS-1$
	}

	@Override
	public IStatus getStatus() {
		return operationWrapper.getStatus();
	}
}
