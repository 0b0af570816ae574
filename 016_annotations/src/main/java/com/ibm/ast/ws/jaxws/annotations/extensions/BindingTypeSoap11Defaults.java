/*
 * Picks the SOAPBinding SOAP 1.1 HTTP constant, as source text, for the base class's BindingType
 * "value" default.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

public class BindingTypeSoap11Defaults extends BindingTypeSoapBindingDefaults {
	public BindingTypeSoap11Defaults() {
		super();
	}

	@Override
	protected Object getAttributeValues() {
		return "SOAPBinding.SOAP11HTTP_BINDING";
	}		
}
