/* Stand-in for the WTP WSDL model: soap:address, over its WSDL4J object. */
package org.eclipse.wst.wsdl.binding.soap.internal.impl;

import org.eclipse.wst.wsdl.internal.impl.DefinitionImpl;
import org.eclipse.wst.wsdl.internal.impl.ExtensibilityElementImpl;
import org.eclipse.wst.wsdl.binding.soap.SOAPAddress;

public class SOAPAddressImpl extends ExtensibilityElementImpl implements SOAPAddress {
	private final javax.wsdl.extensions.soap.SOAPAddress s;

	public SOAPAddressImpl(DefinitionImpl d, javax.wsdl.extensions.soap.SOAPAddress s) {
		super(d, s);
		this.s = s;
	}

	public void setLocationURI(String uri) {
		s.setLocationURI(uri);
	}

	public String getLocationURI() {
		return s.getLocationURI();
	}
}
