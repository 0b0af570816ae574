/*
 * Represents one operation of a binding in the policy subject tree and builds its input and output
 * nodes on first request. Each child gets both this node and the owning binding node, so its
 * identifier can name both. The status is an error for an unnamed operation and otherwise is the
 * binding's status.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import java.util.ArrayList;

import javax.wsdl.BindingOperation;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * Tree node for an operation of a binding; its children are the operation's input and output.
 */
public class BindingOperationWrapper extends WSDLElementWrapper {

	private BindingWrapper bindingWrapper;
	private BindingOperation operation;

	public BindingOperationWrapper(BindingWrapper bindingWrapper, BindingOperation operation) {
		this.bindingWrapper = bindingWrapper;
		this.operation = operation;
		image = WSDLEditorPlugin.getInstance().getImage("icons/operation_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		return "wsdl11.bindingOperation(" + bindingWrapper.getName() + "/" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public String getText(Object element) {
		return getName();
	}

	@Override
	public String getName() {
		return operation.getName() == null ? "" : operation.getName(); //$NON-NLS-1$
	}

	@Override
	public Object[] getChildren(Object element) {
		// The children are built once and cached in the inherited list. Later calls return the
		// same wrapper objects, so the tree keeps stable nodes.
		if (children == null) {
			children = new ArrayList();
			// An operation may lack an input or an output, so it has zero, one or two children,
			// with the input first.
			if (operation.getBindingInput() != null)
				children.add(new BindingInputWrapper(bindingWrapper, this, operation.getBindingInput()));
			if (operation.getBindingOutput() != null)
				children.add(new BindingOutputWrapper(bindingWrapper, this, operation.getBindingOutput()));
		}
		return children.toArray();
	}

	@Override
	public WSDLElement getWsdlElement() {
		return operation;
	}

	@Override
	public Object getParent(Object element) {
		return bindingWrapper;
	}

	@Override
	public IStatus getStatus() {
		if (getName().length() == 0)
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameOperation); //$NON-NLS-1$
		return bindingWrapper.getStatus();
	}
}
