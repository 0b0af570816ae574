package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.etools.annotations.core.api.ImpliedAnnotationAttributeValueRetriever;

import javax.jws.soap.SOAPBinding;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IMemberValuePair;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;

/**
 * 
 * ImpliedAnnotationAttributeValueRetriever implemented for the JAX-WS WebResult annotation
 * 
 *
 */
public class WebResultImpliedAttrsRetriever extends ImpliedAnnotationAttributeValueRetriever {

	public WebResultImpliedAttrsRetriever() {
		super();
	}
	
	/**
	 * Constructors, null attribute names and non-method elements imply nothing. A
	 * JavaModelException is logged and also yields null.
	 */
	public Object getAttributeValue(String tagName, String attributeName,
			IAnnotatable contextElement) {
		
		if (!(contextElement instanceof IMethod)) {
			return null;
		}
		
		IMethod webResultMethod = (IMethod)contextElement;

		try {
		    
            // Constructors are not web service operations
            if (webResultMethod.isConstructor()) {
                return null;
            }

		    if (attributeName == null)
		        return null;
		    
			// For example, a document/bare method add() implies the result name "addResponse".
			// Under any other style no name is implied.
			if (attributeName.equalsIgnoreCase("name")) {
			    
                boolean createPar = isDocumentStyleAndBare(webResultMethod); 
	            
				if (createPar) {
					String methodName = webResultMethod.getElementName();

					return methodName + "Response";

				}
			}
			else if (attributeName.equalsIgnoreCase("targetNamespace")) {
			    
				javax.jws.soap.SOAPBinding.Style style = null;
				javax.jws.soap.SOAPBinding.ParameterStyle paramStyle = null;
				
			    String headerval = getAnnotValue("header", "WebParam", webResultMethod);
			    boolean isHeader = (headerval != null) ? headerval.equalsIgnoreCase("true") : false;
			    
			    style = getSOAPBindingStyle(webResultMethod);
			    paramStyle = getSOAPBindingParameterStyle(webResultMethod);
				// Same rule as for WebParam: document/wrapped results that are not headers get no
				// namespace. All others take the declaring type's WebService targetNamespace when
				// it is set.
				if  ((style == javax.jws.soap.SOAPBinding.Style.DOCUMENT)
				   && (   (paramStyle == javax.jws.soap.SOAPBinding.ParameterStyle.WRAPPED)
				        && ( isHeader == false ))) {
					return null;
				}

				
				IAnnotatable annotatable = (IAnnotatable)webResultMethod.getParent();
				String tns = getAnnotValue("targetNamespace", "WebService", annotatable);
				
				if (tns == null) {
					return null;
				} else {
					
					return tns;
				}
			
			}
			
		} catch (JavaModelException e) {
		    e.printStackTrace();
            Activator.getDefault().getLog().log(
                StatusUtils.errorStatus("JavaModelException in WebResultImpliedAttrsRetriever.getAttributeValue()", e));
            return null;
		}
		
		return null;
	}
	
	
	/**
	 * Answers the value of an annotation member, given the annotatable object that contains
	 * the annotation.
	 * 
	 * e.g., given annot == IMethod annotated with @SOAPBinding(style=Style.DOCUMENT),
	 * memberName = "style" and annotName = "SOAPBinding", will return "Style.DOCUMENT"...
	 * 
	 */
	protected static String getAnnotValue(String memberName, String annotName, IAnnotatable annot) {
		  
			try {
				IAnnotation annotation = annot.getAnnotation(annotName);
				if (annotation == null) { return null; } 
				IMemberValuePair[] pairs = annotation.getMemberValuePairs();
				if (pairs == null) { return null; }
				// The member name is matched ignoring case, and the first match wins. A missing
				// annotation, a null value or a JavaModelException all give null.
				for (IMemberValuePair pair : pairs) {
					if (pair.getMemberName().equalsIgnoreCase(memberName)) {
						Object value = pair.getValue();
						// The value comes back as text, so callers compare strings rather than
						// enum constants.
						return (value == null) ? null : value.toString();
					}
				}
			} catch (JavaModelException e) {
				return null;
			}
		
		return null;
	}
	
	/**
	 * Answers the effective ParameterStyle used by method.   If no SOAPBinding annotation exists (or exists but has the wrong value),
	 * the default ParameterStyle is returned, which is the spec-derived default of ParameterStyle.WRAPPED
	 * 
	 */
	protected static SOAPBinding.ParameterStyle getSOAPBindingParameterStyle(IMethod method) throws JavaModelException {
        SOAPBinding.ParameterStyle DEFAULT = SOAPBinding.ParameterStyle.WRAPPED; 
        SOAPBinding.ParameterStyle paramStyle = DEFAULT;
        String paramStyleStr = getAnnotValue("parameterStyle", "SOAPBinding", method);
        
        if (paramStyleStr != null) {
            // Matching ignores case but requires the full "SOAPBinding.ParameterStyle." prefix. A
            // value written as "ParameterStyle.BARE" leaves the WRAPPED default in place.
            if (paramStyleStr.equalsIgnoreCase("SOAPBinding.ParameterStyle.Bare")) {
                paramStyle = SOAPBinding.ParameterStyle.BARE;     
                
            }
            if (paramStyleStr.equalsIgnoreCase("SOAPBinding.ParameterStyle.Wrapped")) {
                paramStyle = SOAPBinding.ParameterStyle.WRAPPED;             
            }
        }
		return paramStyle;
	}

	/**
	 *  Return @javax.jws.SoapBinding style specified in method.  If no SOAPBinding annotation exists (or exists but has the wrong value),
	 *  the default style is returned, which is the spec-derived default of Style.DOCUMENT
	 */
    protected static SOAPBinding.Style getSOAPBindingStyle(IMethod method) throws JavaModelException {
        SOAPBinding.Style DEFAULT = SOAPBinding.Style.DOCUMENT; 
        SOAPBinding.Style style = DEFAULT;
        String styleStr = getAnnotValue("style", "SOAPBinding", method);
        if (styleStr != null) {
            // The same prefix rule applies here: "Style.RPC" alone does not match, so the DOCUMENT
            // default is kept.
            if (styleStr.equalsIgnoreCase("SOAPBinding.Style.Document")) {
                style = SOAPBinding.Style.DOCUMENT;     
                
            }
            if (styleStr.equalsIgnoreCase("SOAPBinding.Style.RPC")) {
                style = SOAPBinding.Style.RPC;             
            }
        }
	    return style;
	}
	
    /**
     * Answer whether method is both in Document and Bare style, as needed
     * for WebParam and WebResult name/targetNS generated annotations
     * 
     */
    protected static boolean isDocumentStyleAndBare(IMethod method) throws JavaModelException {
        
        javax.jws.soap.SOAPBinding.Style style = null;
        javax.jws.soap.SOAPBinding.ParameterStyle paramStyle = null;
        
        style = getSOAPBindingStyle(method); 
        paramStyle = getSOAPBindingParameterStyle(method);
        
        // Both lookups fall back to DOCUMENT and WRAPPED, so a method with no SOAPBinding
        // annotation is never bare.
        return (   (style == SOAPBinding.Style.DOCUMENT)
               &&  (paramStyle == SOAPBinding.ParameterStyle.BARE));
        
    }

}
