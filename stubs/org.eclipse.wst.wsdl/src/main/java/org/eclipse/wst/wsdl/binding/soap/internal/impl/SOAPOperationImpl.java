/* Stand-in for the WTP WSDL model: soap:operation, over its WSDL4J object. */
package org.eclipse.wst.wsdl.binding.soap.internal.impl;

import org.eclipse.wst.wsdl.internal.impl.DefinitionImpl;
import org.eclipse.wst.wsdl.internal.impl.ExtensibilityElementImpl;
import org.eclipse.wst.wsdl.binding.soap.SOAPOperation;

public class SOAPOperationImpl extends ExtensibilityElementImpl implements SOAPOperation {
	private final javax.wsdl.extensions.soap.SOAPOperation s;

	public SOAPOperationImpl(DefinitionImpl d, javax.wsdl.extensions.soap.SOAPOperation s) {
		super(d, s);
		this.s = s;
	}

	public void setSoapActionURI(String uri) {
		s.setSoapActionURI(uri);
	}

	public String getSoapActionURI() {
		return s.getSoapActionURI();
	}

	public void setStyle(String style) {
		s.setStyle(style);
	}

	public String getStyle() {
		return s.getStyle();
	}
}
