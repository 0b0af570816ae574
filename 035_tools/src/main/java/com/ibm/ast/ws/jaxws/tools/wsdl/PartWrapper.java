/*
 * Adapts a WSDL message part for a tree display and derives an identifier of the form
 * wsdl11.messagePart(message/part). getStatus decides validity from the part and message names,
 * and getElementIdentifier uses that result to choose between the full identifier and one with a
 * question mark in place of the missing name.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import javax.wsdl.Part;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

public class PartWrapper extends WSDLElementWrapper {

	private Part part;
	private MessageWrapper messageWrapper;

	public PartWrapper(MessageWrapper messageWrapper, Part part) {
		this.part = part;
		this.messageWrapper = messageWrapper;
		image = WSDLEditorPlugin.getInstance().getImage(
				"icons/part_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		IStatus status = getStatus();
		// The identity comparison works because getStatus returns the shared OK_STATUS constant on
		// success and a new Status object otherwise.
		if (status == Status.OK_STATUS) {
			return "wsdl11.messagePart(" + messageWrapper.getName() + "/" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else { // Erroneous component
			// The part name is tested first, so when both names are empty the result is
			// wsdl11.messagePart(/?).
			if (getName().length() == 0)
				return "wsdl11.messagePart(" + messageWrapper.getName() + "/?)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			else if (messageWrapper.getName().length() == 0)
				return "wsdl11.messagePart(?/" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public WSDLElement getWsdlElement() {
		return part;
	}

	@Override
	public String getText(Object element) {
		return getName();
	}

	@Override
	public Image getImage(Object element) {
		return image;
	}

	@Override
	public Object getParent(Object element) {
		return messageWrapper;
	}

	@Override
	public String getName() {
		String name = part.getName();
		if (name == null) {
			name = ""; //$NON-NLS-1$
		}
		return name;
	}

	@Override
	public IStatus getStatus() {
		// A null part name counts as empty here, since getName maps null to an empty string.
		if (getName().length() == 0) {
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNamePart); //$NON-NLS-1$
		}
		if (messageWrapper.getName().length() == 0) {
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameMessage); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}
}
