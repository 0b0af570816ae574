/*
 * Represents a binding as a top-level node under its subject category, which it returns as its
 * parent. Its operations become child nodes, built on first request. Each child is given this node
 * so that its identifier can include the binding name. The binding's name is the local part of its
 * QName.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import com.ibm.ast.ws.jaxws.tools.wizard.policyattachment.SubjectCategory;

import java.util.ArrayList;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * Root-level tree node for a binding; its children are the binding's operations.
 */
public class BindingWrapper extends WSDLElementWrapper {

	private Binding binding;
	private SubjectCategory subjectCategory;

	public BindingWrapper(Binding binding, SubjectCategory subjectCategory) {
		this.binding = binding;
		this.subjectCategory = subjectCategory;
		image = WSDLEditorPlugin.getInstance().getImage("icons/binding_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		return "wsdl11.binding(" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getText(Object element) {
		return getName();
	}

	@Override
	public String getName() {
		// A binding without a QName or a local part yields an empty string. getStatus then reports
		// that as an error, and the child identifiers embed it as it is.
		String name = binding.getQName() == null ? null : binding.getQName().getLocalPart();
		return name == null ? "" : name; //$NON-NLS-1$
	}

	@Override
	public Object[] getChildren(Object element) {
		if (children == null) {
			children = new ArrayList();
			// The operations appear in the order getBindingOperations returns them. The list is
			// cached, so this loop runs only on the first call.
			for (Object operation : binding.getBindingOperations())
				children.add(new BindingOperationWrapper(this, (BindingOperation) operation));
		}
		return children.toArray();
	}

	@Override
	public WSDLElement getWsdlElement() {
		return binding;
	}

	@Override
	public Object getParent(Object element) {
		return subjectCategory;
	}

	@Override
	public IStatus getStatus() {
		if (getName().length() == 0)
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameBinding); //$NON-NLS-1$
		return Status.OK_STATUS;
	}
}
