/*
 * Picks the SOAPBinding SOAP 1.2 HTTP constant, as source text, for the base class's BindingType
 * "value" default.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

public class BindingTypeSoap12Defaults extends BindingTypeSoapBindingDefaults {
	public BindingTypeSoap12Defaults() {
		super();
	}

	@Override
	public Object getAttributeValues() {
		return "SOAPBinding.SOAP12HTTP_BINDING";
	}		
}
