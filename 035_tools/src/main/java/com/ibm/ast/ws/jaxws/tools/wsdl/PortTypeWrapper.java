/*
 * Wraps a WSDL port type as a tree node under a subject category and lazily wraps its operations
 * as child nodes. The name comes from the local part of the port type's qualified name, and the
 * display text, the identifier and the status check are all derived from it.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import com.ibm.ast.ws.jaxws.tools.wizard.policyattachment.SubjectCategory;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

public class PortTypeWrapper extends WSDLElementWrapper {

	private PortType portType;

	private SubjectCategory subjectCategory;

	public PortTypeWrapper(PortType portType, SubjectCategory subjectCategory) {
		this.portType = portType;
		image = WSDLEditorPlugin.getInstance().getImage(
				"icons/porttype_obj.gif"); //$NON-NLS-1$
		this.subjectCategory = subjectCategory;
	}

	@Override
	public String getElementIdentifier() {
		// Not gated on getStatus, so an unnamed port type yields wsdl11.portType().
		return "wsdl11.portType(" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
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
	public String getName() {
		String name = portType.getQName().getLocalPart();
		if (name == null) {
			name = ""; //$NON-NLS-1$
		}
		return name;
	}

	@Override
	public Object[] getChildren(Object element) {
		// Children are built on the first request and reused afterward, so operations added to the
		// port type later do not appear.
		if (children == null) {
			List<?> portTypeOperations = portType.getOperations();
			children = new ArrayList();
			for (Object object : portTypeOperations) {
				// Entries that are not Operation instances are skipped, and each OperationWrapper
				// receives this node as its parent.
				if (object instanceof Operation) {
					children
							.add(new OperationWrapper(this, (Operation) object));
				}
			}
		}
		return children.toArray();
	}

	@Override
	public Object getParent(Object element) {
		return subjectCategory;
	}

	@Override
	public WSDLElement getWsdlElement() {
		return portType;
	}

	@Override
	public IStatus getStatus() {
		if (getName().length() == 0) {
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNamePortType); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}
}
