/*
 * Wraps a WSDL service as a tree node under a subject category and lazily wraps its ports as
 * PortWrapper children that point back to it. The service name, taken from the local part of its
 * qualified name, feeds the label, the identifier wsdl11.service(name) and the status check.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import com.ibm.ast.ws.jaxws.tools.wizard.policyattachment.SubjectCategory;

import java.util.ArrayList;
import java.util.Collection;

import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

public class ServiceWrapper extends WSDLElementWrapper {

	private Service service;
	private SubjectCategory subjectCategory;

	public ServiceWrapper(Service service, SubjectCategory subjectCategory) {
		this.service = service;
		image = WSDLEditorPlugin.getInstance().getImage(
				"icons/service_obj.gif"); //$NON-NLS-1$
		this.subjectCategory = subjectCategory;
	}

	@Override
	public String getElementIdentifier() {
		// Built even when the name is empty, giving wsdl11.service().
		return "wsdl11.service(" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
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
		String name = service.getQName().getLocalPart();
		if (name == null) {
			name = ""; //$NON-NLS-1$
		}
		return name;
	}

	@Override
	public Object[] getChildren(Object element) {
		if (children == null) {
			// Ports come from the values of the service's port map, so child order follows that
			// map's iteration order; the list is built once and reused afterward.
			Collection<?> servicePorts = service.getPorts().values();
			children = new ArrayList();
			for (Object object : servicePorts) {
				if (object instanceof Port) {
					children.add(new PortWrapper(this, (Port) object));
				}
			}
		}
		return children.toArray();
	}

	@Override
	public WSDLElement getWsdlElement() {
		return service;
	}

	@Override
	public Object getParent(Object element) {
		return subjectCategory;
	}

	@Override
	public IStatus getStatus() {
		// PortWrapper also reads this name, so an unnamed service makes each of its ports report
		// an error as well.
		if (getName().length() == 0) {
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameService); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}

}
