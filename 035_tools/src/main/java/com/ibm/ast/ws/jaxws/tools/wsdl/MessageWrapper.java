/*
 * Represents a WSDL message as a top-level node under its subject category, with the message's
 * parts as its children. The name is the local part of the message's QName, or empty when that is
 * absent. An empty name makes the status an error.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import com.ibm.ast.ws.jaxws.tools.wizard.policyattachment.SubjectCategory;

import java.util.ArrayList;

import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * Root-level tree node for a message; its children are the message's parts.
 */
public class MessageWrapper extends WSDLElementWrapper {

	private Message message;
	private SubjectCategory subjectCategory;

	public MessageWrapper(Message message, SubjectCategory subjectCategory) {
		this.message = message;
		this.subjectCategory = subjectCategory;
		image = WSDLEditorPlugin.getInstance().getImage("icons/message_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		// For example, a message named GetQuote gives wsdl11.message(GetQuote), and an unnamed one
		// gives wsdl11.message().
		return "wsdl11.message(" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getText(Object element) {
		return getName();
	}

	@Override
	public String getName() {
		String name = message.getQName() == null ? null : message.getQName().getLocalPart();
		return name == null ? "" : name; //$NON-NLS-1$
	}

	@Override
	public Object[] getChildren(Object element) {
		if (children == null) {
			children = new ArrayList();
			// With null, getOrderedParts returns all parts in the order they were added. The
			// resulting list is cached, so this loop runs only on the first call.
			for (Object part : message.getOrderedParts(null))
				children.add(new PartWrapper(this, (Part) part));
		}
		return children.toArray();
	}

	@Override
	public WSDLElement getWsdlElement() {
		return message;
	}

	@Override
	public Object getParent(Object element) {
		return subjectCategory;
	}

	@Override
	public IStatus getStatus() {
		if (getName().length() == 0)
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameMessage); //$NON-NLS-1$
		return Status.OK_STATUS;
	}
}
