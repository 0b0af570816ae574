/*
 * Works out the values the WebParam annotation implies for a method parameter, reading the
 * WebMethod, SOAPBinding, WebParam and WebService annotations through the static helpers of
 * WebResultImpliedAttrsRetriever. name is implied only for document/bare methods whose WebMethod
 * sets operationName. mode follows from whether the parameter type is a Holder. targetNamespace
 * comes from the enclosing type's WebService annotation unless the binding is document/wrapped and
 * the parameter is not a header. A JavaModelException from any lookup is logged and gives null.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.etools.annotations.core.api.ImpliedAnnotationAttributeValueRetriever;

import javax.jws.WebParam;
import javax.jws.soap.SOAPBinding;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.ILocalVariable;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;

/**
 * 
 * ImpliedAnnotationAttributeValueRetriever implemented for the JAX-WS WebParam annotation
 * 
 *
 */
public class WebParamImpliedAttrsRetriever extends ImpliedAnnotationAttributeValueRetriever {

	public WebParamImpliedAttrsRetriever() {
		super();
	}
	
	public Object getAttributeValue(String tagName, String attributeName,
			IAnnotatable contextElement) {
		
		try {
		
			if (!(contextElement instanceof ILocalVariable)) {
				return null;
			}
			
			ILocalVariable param = (ILocalVariable)contextElement;
			// The binding and WebMethod lookups below read this declaring method's annotations.
			IMethod method = (IMethod)param.getDeclaringMember(); 

			
			if (attributeName.equalsIgnoreCase("name")) {
			    
				// Make sure this is the right kind of style to warrent the add of a webparam name
				String methodAnnotValue = WebResultImpliedAttrsRetriever.getAnnotValue("operationName", "WebMethod", method);

				// Without an explicit operationName on WebMethod, no name is implied, even for a
				// bare method.
				if (methodAnnotValue != null) {
	                boolean createPar = WebResultImpliedAttrsRetriever.isDocumentStyleAndBare(method); 

					if (createPar) {
					   
					    WebParam.Mode mode = getWebParamMode(param);
					    // For example, with operationName "getQuote", an IN or INOUT parameter is
					    // named "getQuote" and an OUT parameter "getQuoteResponse".
					    if (mode == WebParam.Mode.IN || mode == WebParam.Mode.INOUT) {

						return methodAnnotValue;

					    } else if (mode == WebParam.Mode.OUT) {

						return methodAnnotValue + "Response";
					    }
				    }
				}

			}
			
			else if (attributeName.equalsIgnoreCase("mode")) {
				String sig = param.getTypeSignature();
				
				// The source signature of a parameter declared as Holder<String> is
				// "QHolder<QString;>", so it is reported as INOUT.
				if (sig.startsWith("QHolder<")) {
					return "INOUT";
				} else {
					return "IN";
				}	
				
			}			
			else if (attributeName.equalsIgnoreCase("targetNamespace")) {
			    
				javax.jws.soap.SOAPBinding.Style style = null;
				javax.jws.soap.SOAPBinding.ParameterStyle paramStyle = null;
				
				// The header flag comes from this parameter's own WebParam annotation; a missing
				// value, or any value other than "true", counts as not a header.
				String headerval = WebResultImpliedAttrsRetriever.getAnnotValue("header", "WebParam", param);
			    boolean isHeader = (headerval != null) ? headerval.equalsIgnoreCase("true") : false;
			    
			    style = WebResultImpliedAttrsRetriever.getSOAPBindingStyle(method);
			    paramStyle = WebResultImpliedAttrsRetriever.getSOAPBindingParameterStyle(method);
				// With no SOAPBinding annotation, the defaults are DOCUMENT and WRAPPED, so a
				// plain non-header parameter gets no namespace.
				if  ((style == javax.jws.soap.SOAPBinding.Style.DOCUMENT)
				   && (   (paramStyle == javax.jws.soap.SOAPBinding.ParameterStyle.WRAPPED)
				        && ( isHeader == false ))) {
					return null;
				}

				
				IAnnotatable annotatable = (IAnnotatable)method.getParent();
				String tns = WebResultImpliedAttrsRetriever.getAnnotValue("targetNamespace", "WebService", annotatable);
				
				if (tns == null) {
					return null;
				} else {
					
					return tns;
				}
			
			}
			
		} catch (JavaModelException e) {
            Activator.getDefault().getLog().log(
                StatusUtils.errorStatus("JavaModelException in WebResultImpliedAttrsRetriever.getAttributeValue()", e));
            return null;
		}
		
		return null;
	}
	
	/**
	 * An explicit WebParam mode is matched by suffix after upper-casing, so "WebParam.Mode.OUT"
	 * gives OUT. With no mode member, the Holder signature test decides.
	 */
	protected static WebParam.Mode getWebParamMode(ILocalVariable param) throws JavaModelException {
		String mode = WebResultImpliedAttrsRetriever.getAnnotValue("mode", "WebParam", param);
		
		String sig = null;
		if (mode != null) {
			
			// Unpack 
			mode = mode.toUpperCase();
			// "INOUT" ends with "OUT" but not "IN", so the INOUT check must stay ahead of the OUT
			// check.
			if (mode.endsWith("IN")) {
				return WebParam.Mode.IN;
			} else if (mode.endsWith("INOUT")) {
				return WebParam.Mode.INOUT;
			} else if (mode.endsWith("OUT")) {
				return WebParam.Mode.OUT;
			}
		} else {
			sig = param.getTypeSignature();
			if (sig.startsWith("QHolder<")) {

				return WebParam.Mode.INOUT;
			} else {

				return WebParam.Mode.IN;

			}						
		}
		// Reached only when an explicit mode ends in none of the three names.
		return null;
	}

}
