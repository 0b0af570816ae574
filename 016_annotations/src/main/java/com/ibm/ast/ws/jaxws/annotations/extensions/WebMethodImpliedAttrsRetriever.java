/*
 * Reports the values the WebMethod annotation implies for a method when they are not written:
 * operationName is the method's own name and exclude is false. Non-methods and constructors get
 * null for every attribute.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.etools.annotations.core.api.ImpliedAnnotationAttributeValueRetriever;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;

/**
 * 
 * ImpliedAnnotationAttributeValueRetriever implemented for the JAX-WS WebMethod annotation
 * 
 *
 */
public class WebMethodImpliedAttrsRetriever extends ImpliedAnnotationAttributeValueRetriever {

	public WebMethodImpliedAttrsRetriever() {
		super();
	}
	public Object getAttributeValue(String tagName, String attributeName,
			IAnnotatable contextElement) {
		if (!(contextElement instanceof IMethod)) {
			return null;
		}
		
		IMethod method = (IMethod)contextElement;
		
        // Constructors are not web service operations
        try{
            // If isConstructor fails, the error is logged and the method is treated as an ordinary
            // operation rather than skipped.
            if (method.isConstructor()) {
                return null;
            }
        } catch (JavaModelException e){
            Activator.getDefault().getLog().log(
                StatusUtils.errorStatus("JavaModelException in WebMethodImpliedAttrsRetriever.getAttributeValue()", e));
        }

		if (attributeName.equals("operationName")) { 
			return method.getElementName();
		} else if (attributeName.equals("exclude")) {
			// Autoboxed to a Boolean, whereas operationName comes back as a String.
			return false;
		}
		
		return null;
	}
}
