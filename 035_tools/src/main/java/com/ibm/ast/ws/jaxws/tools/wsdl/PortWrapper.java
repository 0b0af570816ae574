/*
 * Wraps a WSDL port as a tree node under its service wrapper. A port counts as valid only when
 * both it and its service have non-empty names, and only valid ports get an identifier.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import javax.wsdl.Port;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

public class PortWrapper extends WSDLElementWrapper {

	private Port port;
	private ServiceWrapper serviceWrapper;

	public PortWrapper(ServiceWrapper serviceWrapper, Port port) {
		this.serviceWrapper = serviceWrapper;
		this.port = port;
		// The icon is loaded once per wrapper and returned for any element.
		image = WSDLEditorPlugin.getInstance().getImage(
				"icons/port_obj.gif"); //$NON-NLS-1$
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
		String name = port.getName();
		if (name == null) {
			name = ""; //$NON-NLS-1$
		}
		return name;
	}

	@Override
	public Object getParent(Object element) {
		return serviceWrapper;
	}

	@Override
	public String getElementIdentifier() {
		IStatus status = getStatus();
		// Works by identity because getStatus returns the shared OK_STATUS constant only on
		// success; for service Quotes and port QuotePort this gives wsdl11.port(Quotes/QuotePort),
		// otherwise an empty string.
		if (status == Status.OK_STATUS) {
			return "wsdl11.port(" + serviceWrapper.getName() + "/" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public WSDLElement getWsdlElement() {
		return port;
	}

	@Override
	public IStatus getStatus() {
		// The port name is checked before the service name, so when both are missing the port
		// error is the one reported.
		if (getName().length() == 0) {
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNamePort); //$NON-NLS-1$
		}
		if (serviceWrapper.getName().length() == 0) {
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameService); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}
}
