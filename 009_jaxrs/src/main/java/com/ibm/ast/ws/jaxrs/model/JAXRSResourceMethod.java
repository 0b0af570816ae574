/*
 * Models one Java method of a JAX-RS resource class: its signature, an optional HTTP method
 * designator, and the inherited @Path, @Consumes and @Produces values.
 * JAXRSRootResource.addJAXRSResourceMethod keys it by signature and sets the parent link, which
 * removeJAXRSResourceMethod clears again. getFullPathValue joins the parent's path with this
 * method's own, so the parent must be set before it is called. toString renders an indented dump
 * that the root resource nests two spaces deeper than its own lines.
 */
package com.ibm.ast.ws.jaxrs.model;

public class JAXRSResourceMethod extends AbstractJAXRSResource {
	
	/**
	 * For subResourceMethod annotated with RequestMethodDesignator (e.g., @GET).
	 * Null means not sub-resource method
	 */
	private RequestMethodDesignator requestMethodDesignator_;
	;
	
	/**
	 * JSL will ensure within the scope of a single public java class, there is
	 * no two methods with the same method name and signature (parameter list).
	 * We use this as a key way to identify and locate a java method.
	 */
	private String methodSignature_;
	
	private JAXRSRootResource parentRootResource_;
	
	/**
	 * The super constructor already dispatches to this clear() before the lists exist; calling it
	 * again leaves every field null and both media-type lists present but empty.
	 */
	public JAXRSResourceMethod() {
		clear();
	}
	
	/**
	 * Resets the inherited values first (the path becomes null and the lists are emptied, not
	 * replaced), then detaches this method from any parent.
	 */
	public void clear() {
		super.clear();
		requestMethodDesignator_ = null;
		methodSignature_ = null;
		parentRootResource_ = null;
	}
	
	public void setRequestMethodDesignator(RequestMethodDesignator requestMethodDesignator) {
		requestMethodDesignator_ = requestMethodDesignator;
	}
	
	public RequestMethodDesignator getRequestMethodDesignator() {
		return requestMethodDesignator_;
	}
	
	public void setParentRootResource(JAXRSRootResource parentRootResource) {
		parentRootResource_ = parentRootResource;
	}
	
	public JAXRSRootResource getParentRootResource() {
		return parentRootResource_;
	}
	
	public String getMethodSignature() {
		return methodSignature_;
	}
	
	public void setMethodSignature(String methodSignature) {
		methodSignature_ = methodSignature;
	}
	
	/**
	 * True exactly when a designator has been set; clear() makes it false again.
	 */
	public boolean isSubResourceMethod() {
		return requestMethodDesignator_ != null? true: false;
	}
	
	/**
	 * Example with indentSize 2: the first line is "  Method signature: ..." and the rest use four
	 * spaces, such as "    RMD: GET". Media types are joined by commas with no spaces, an empty
	 * list prints "{}", and there is no trailing separator, so the root resource adds one before
	 * each method.
	 */
	public String toString(int indentSize) {
		StringBuffer indentString = new StringBuffer();
		for (int i=0; i<indentSize; i++) {
			indentString.append(' ');
		}
		
		StringBuffer result = new StringBuffer();
		String lineSeparator = System.getProperty("line.separator");
		
		result.append(indentString).append("Method signature: ").append(methodSignature_).append(lineSeparator);
		
		
		// The enum's toString gives the name, and an unset designator prints as "null".
		result.append(indentString).append(indentString).append("RMD: ").append(requestMethodDesignator_).append(lineSeparator);
		
		result.append(indentString).append(indentString).append("Path: ").append(pathAnnotationValue_).append(lineSeparator);
		
		result.append(indentString).append(indentString).append("@Produces: {");
		
		for (int i=0; i<producesAnnotationValue_.size(); i++) {
			result.append(producesAnnotationValue_.get(i));
			if (i<producesAnnotationValue_.size()-1) {
				result.append(',');
			}
		}
		result.append('}').append(lineSeparator);
		
		result.append(indentString).append(indentString).append("@Consumes: {");
		for (int i=0; i<consumesAnnotationValue_.size(); i++) {
			result.append(consumesAnnotationValue_.get(i));
			if (i<consumesAnnotationValue_.size()-1) {
				result.append(',');
			}
		}
		result.append('}');
		
		return result.toString();
	}
	
	public String toString() {
		return toString(2);
	}

	public String getText() {
		
		return getPathValue();
	}

	public String getFullPathValue() {
		String parentPath = getPathValue();
		if(parentPath != null)
			return parentRootResource_.getPathValue() + parentPath;
		return parentRootResource_.getPathValue();
	}
}
