/* Stand-in for the WTP WSDL model: soap:binding, over its WSDL4J object. */
package org.eclipse.wst.wsdl.binding.soap.internal.impl;

import org.eclipse.wst.wsdl.internal.impl.DefinitionImpl;
import org.eclipse.wst.wsdl.internal.impl.ExtensibilityElementImpl;
import org.eclipse.wst.wsdl.binding.soap.SOAPBinding;

public class SOAPBindingImpl extends ExtensibilityElementImpl implements SOAPBinding {
	private final javax.wsdl.extensions.soap.SOAPBinding s;

	public SOAPBindingImpl(DefinitionImpl d, javax.wsdl.extensions.soap.SOAPBinding s) {
		super(d, s);
		this.s = s;
	}

	public void setStyle(String style) {
		s.setStyle(style);
	}

	public String getStyle() {
		return s.getStyle();
	}

	public void setTransportURI(String uri) {
		s.setTransportURI(uri);
	}

	public String getTransportURI() {
		return s.getTransportURI();
	}
}
