/* Stand-in for the WTP WSDL model: an extensibility element, holding the WSDL4J one it was read as. */
package org.eclipse.wst.wsdl.internal.impl;

import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.ExtensibilityElement;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPAddressImpl;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPBindingImpl;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPBodyImpl;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPHeaderImpl;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPOperationImpl;

public class ExtensibilityElementImpl extends WSDLElementImpl implements ExtensibilityElement {
	protected final javax.wsdl.extensions.ExtensibilityElement source;

	protected ExtensibilityElementImpl(DefinitionImpl definition, javax.wsdl.extensions.ExtensibilityElement source) {
		super(definition);
		this.source = source;
	}

	/**
	 * HTTP and MIME extensions come out as plain or unknown elements in this stub, unlike WTP,
	 * which has model classes for them.
	 */
	static ExtensibilityElement wrap(DefinitionImpl d, javax.wsdl.extensions.ExtensibilityElement e) {
		if (e instanceof javax.wsdl.extensions.soap.SOAPBinding)
			return new SOAPBindingImpl(d, (javax.wsdl.extensions.soap.SOAPBinding) e);
		if (e instanceof javax.wsdl.extensions.soap.SOAPOperation)
			return new SOAPOperationImpl(d, (javax.wsdl.extensions.soap.SOAPOperation) e);
		if (e instanceof javax.wsdl.extensions.soap.SOAPBody)
			return new SOAPBodyImpl(d, (javax.wsdl.extensions.soap.SOAPBody) e);
		if (e instanceof javax.wsdl.extensions.soap.SOAPHeader)
			return new SOAPHeaderImpl(d, (javax.wsdl.extensions.soap.SOAPHeader) e);
		if (e instanceof javax.wsdl.extensions.soap.SOAPAddress)
			return new SOAPAddressImpl(d, (javax.wsdl.extensions.soap.SOAPAddress) e);
		if (e instanceof UnknownExtensibilityElement)
			return new UnknownExtensibilityElementImpl(d, (UnknownExtensibilityElement) e);
		return new ExtensibilityElementImpl(d, e);
	}

	public void setElementType(QName elementType) {
		source.setElementType(elementType);
	}

	public QName getElementType() {
		return source.getElementType();
	}

	public void setRequired(Boolean required) {
		source.setRequired(required);
	}

	public Boolean getRequired() {
		return source.getRequired();
	}
}
