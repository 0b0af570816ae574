/*
 * Adapts a WSDL operation output for a tree display, giving its label, icon, parent operation and
 * an identifier built from the enclosing port type and operation names. The parent wrappers passed
 * to the constructor are queried on each identifier and status call, so their current names are
 * used.
 */
package com.ibm.ast.ws.jaxws.tools.wsdl;

import javax.wsdl.Output;
import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

public class OutputWrapper extends WSDLElementWrapper {

	private Output output;
	private PortTypeWrapper portTypeWrapper;
	private OperationWrapper operationWrapper;

	public OutputWrapper(PortTypeWrapper portTypeWrapper,
			OperationWrapper operationWrapper, Output output) {
		this.portTypeWrapper = portTypeWrapper;
		this.operationWrapper = operationWrapper;
		this.output = output;
		// The icon is fetched once here and returned by every getImage call, whatever element is
		// passed.
		image = WSDLEditorPlugin.getInstance().getImage(
				"icons/output_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public String getElementIdentifier() {
		// Built without consulting getStatus; for port type StockQuote and operation getPrice this
		// yields wsdl11.portTypeOperation.output(StockQuote/getPrice).
		return "wsdl11.portTypeOperation.output(" + portTypeWrapper.getName() + "/" + operationWrapper.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public WSDLElement getWsdlElement() {
		return output;
	}

	@Override
	public String getText(Object element) {
		String text = output.getName();
		// An unnamed output shows a generic label, whereas getName returns an empty string for the
		// same case.
		if (text == null) {
			text = Messages.OutputComponent;
		}
		return text;
	}

	@Override
	public Object getParent(Object element) {
		return operationWrapper;
	}

	@Override
	public Image getImage(Object element) {
		return image;
	}

	@Override
	public String getName() {
		String name = output.getName();
		if (name == null) {
			name = ""; //$NON-NLS-1$
		}
		return name;
	}

	@Override
	public IStatus getStatus() {
		// Only the parent names are checked; a null output name does not produce an error.
		if (operationWrapper.getName() == null) {
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNameOperation); //$NON-NLS-1$
		}
		if (portTypeWrapper.getName().length() == 0) {
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.jaxws.tools", Messages.Error_NoNamePortType); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}
}
