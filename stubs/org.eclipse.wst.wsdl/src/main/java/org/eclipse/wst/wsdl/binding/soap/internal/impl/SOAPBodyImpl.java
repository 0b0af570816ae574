/* Stand-in for the WTP WSDL model: soap:body, over its WSDL4J object. */
package org.eclipse.wst.wsdl.binding.soap.internal.impl;

import java.util.List;

import org.eclipse.wst.wsdl.internal.impl.DefinitionImpl;
import org.eclipse.wst.wsdl.internal.impl.ExtensibilityElementImpl;
import org.eclipse.wst.wsdl.binding.soap.SOAPBody;

@SuppressWarnings("rawtypes")
public class SOAPBodyImpl extends ExtensibilityElementImpl implements SOAPBody {
	private final javax.wsdl.extensions.soap.SOAPBody s;

	public SOAPBodyImpl(DefinitionImpl d, javax.wsdl.extensions.soap.SOAPBody s) {
		super(d, s);
		this.s = s;
	}

	public void setParts(List parts) {
		s.setParts(parts);
	}

	public List getParts() {
		return s.getParts();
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
}
