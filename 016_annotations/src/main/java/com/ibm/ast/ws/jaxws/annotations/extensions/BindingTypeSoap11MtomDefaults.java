/*
 * Picks the SOAPBinding SOAP 1.1 HTTP MTOM constant, as source text, for the base class's
 * BindingType "value" default.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

public class BindingTypeSoap11MtomDefaults extends BindingTypeSoapBindingDefaults {
	public BindingTypeSoap11MtomDefaults() {
		super();
	}

	@Override
	protected Object getAttributeValues() {
		return "SOAPBinding.SOAP11HTTP_MTOM_BINDING";
	}		
}
