/* Stand-in for the WTP WSDL model: soap:header, over its WSDL4J object. */
package org.eclipse.wst.wsdl.binding.soap.internal.impl;

import java.util.List;

import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.internal.impl.DefinitionImpl;
import org.eclipse.wst.wsdl.internal.impl.ExtensibilityElementImpl;
import org.eclipse.wst.wsdl.binding.soap.SOAPHeader;

@SuppressWarnings("rawtypes")
public class SOAPHeaderImpl extends ExtensibilityElementImpl implements SOAPHeader {
	private final javax.wsdl.extensions.soap.SOAPHeader s;

	public SOAPHeaderImpl(DefinitionImpl d, javax.wsdl.extensions.soap.SOAPHeader s) {
		super(d, s);
		this.s = s;
	}

	public void setMessage(QName message) {
		s.setMessage(message);
	}

	public QName getMessage() {
		return s.getMessage();
	}

	public void setPart(String part) {
		s.setPart(part);
	}

	public String getPart() {
		return s.getPart();
	}

	public void setUse(String use) {
		s.setUse(use);
	}

	public String getUse() {
		return s.getUse();
	}

	public void setEncodingStyles(List styles) {
		s.setEncodingStyles(styles);
	}

	public List getEncodingStyles() {
		return s.getEncodingStyles();
	}

	public void setNamespaceURI(String uri) {
		s.setNamespaceURI(uri);
	}

	public String getNamespaceURI() {
		return s.getNamespaceURI();
	}

	public void addSOAPHeaderFault(SOAPHeaderFault fault) {
		s.addSOAPHeaderFault(fault);
	}

	public SOAPHeaderFault removeSOAPHeaderFault(SOAPHeaderFault fault) {
		return s.removeSOAPHeaderFault(fault);
	}

	public List getSOAPHeaderFaults() {
		return s.getSOAPHeaderFaults();
	}
}
