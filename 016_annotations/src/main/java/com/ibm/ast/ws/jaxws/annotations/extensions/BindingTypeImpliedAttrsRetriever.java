/*
 * Supplies the value the BindingType annotation implies for its "value" attribute. For a type that
 * is not an interface, it returns a fixed SOAP-over-HTTP binding URI string; it returns null for
 * methods, fields, interfaces and every other attribute.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.etools.annotations.core.api.ImpliedAnnotationAttributeValueRetriever;
import com.ibm.etools.annotations.core.utils.AnnotationContextHelper;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IType;

/**
 * 
 * ImpliedAnnotationAttributeValueRetriever implemented for the JAX-WS BindingType annotation.
 * Values are only implied for classes, never for interfaces.
 *
 */
public class BindingTypeImpliedAttrsRetriever extends ImpliedAnnotationAttributeValueRetriever {

	public BindingTypeImpliedAttrsRetriever() {
		super();
	}

	public Object getAttributeValue(String tagName, String attributeName,
			IAnnotatable contextElement) {
		if (!(contextElement instanceof IType) || AnnotationContextHelper.isInterface(contextElement)) {
			return null;
		}
		
		if (attributeName.equals("value")) {
			return "http://schemas.xmlsoap.org/wsdl/soap/http";
		} 
		
		return null;
	}
	
}
