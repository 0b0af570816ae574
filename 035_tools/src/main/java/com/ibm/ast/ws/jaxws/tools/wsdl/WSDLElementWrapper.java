package com.ibm.ast.ws.jaxws.tools.wsdl;

import java.util.List;

import javax.wsdl.WSDLElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.graphics.Image;

/**
 * A node of the policy subject tree that stands for a WSDL element: its label, its children, and its identifier in
 * the IRIs of policy attachments (the WSDL 1.1 element identifiers, e.g. "wsdl11.port(Service/Port)").
 */
public abstract class WSDLElementWrapper {

	protected Image image;
	/**
	 * Null until a subclass builds it on its first getChildren call. The base class always gives
	 * an empty array.
	 */
	protected List children;

	public abstract String getElementIdentifier();

	public abstract String getText(Object element);

	public abstract String getName();

	public abstract WSDLElement getWsdlElement();

	public abstract Object getParent(Object element);

	/** Whether the element can be a policy subject: an element without a name cannot. */
	public abstract IStatus getStatus();

	public Image getImage(Object element) {
		return image;
	}

	public Object[] getChildren(Object element) {
		return new Object[0];
	}

	public boolean hasChildren(Object element) {
		// Calls getChildren, so in subclasses that build children lazily this builds them too.
		return getChildren(element).length > 0;
	}

	/** The IRI of the element in the WSDL of that namespace: namespace#identifier. */
	public String getIRIExpression(String namespace) {
		return namespace + "#" + getElementIdentifier(); //$NON-NLS-1$
	}
}
