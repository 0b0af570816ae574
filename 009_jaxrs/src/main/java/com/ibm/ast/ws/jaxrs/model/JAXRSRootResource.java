package com.ibm.ast.ws.jaxrs.model;

import com.ibm.ccl.ws.finder.core.WSInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Java class model for JAXRS resource
 * Root resource: @Path defined at class-level
 *
 */

public class JAXRSRootResource extends AbstractJAXRSResource {
	
	/**
	 * The name of the java class that encapsulate the HTTP method
	 */
	private String className_;
	
	/**
	 * The map to keep track of all the resource methods of a given JAXRS resource.
	 * The key: the method signature; The value: the JAXRSResourceMethod object.
	 * JAXRS resource structure Case 1: a root resource method is a Java method that is
	 * annotated with the HTTP method designator annotation (@GET, @POST, etc.). 
	 * Case 2: a sub-resource method is a Java method annotated with @Path, but not the annotations indicate in Case 1.
	 */
	private Hashtable<String, JAXRSResourceMethod> resourceMethodMap_;
	/**
	 * These are the tree children returned by getChildren; addWrapper keeps them free of
	 * duplicates.
	 */
	private List<WSInfo> wrapper_ = new ArrayList<WSInfo>();
	
	public JAXRSRootResource() {
		// clear() runs before the map exists, which is why clearResourceMethodMap checks for null.
		clear();
		resourceMethodMap_ = new Hashtable<String, JAXRSResourceMethod>();
	}
	
	/**
	 * Clear all the internal data structures
	 */
	public void clear() {
		super.clear();
		className_ = null;
		clearResourceMethodMap();
	}
	
	/**
	 * @return the className
	 */
	public String getClassName() {
		return className_;
	}
	
	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		className_ = className;
	}

	/**
	 * Get a hash map of all subResource methods of this java entity
	 */
	public Hashtable<String, JAXRSResourceMethod> getResourceMethodMap() {
		// This is the live map; putting entries directly skips setting the parent root resource.
		return resourceMethodMap_;
	}
	
	/**
	 * Clear all the encapsulated sub resource methods
	 */
	public void clearResourceMethodMap() {
		if (resourceMethodMap_ != null) {
			resourceMethodMap_.clear();
		}
	}
	
	public JAXRSResourceMethod getJAXRSResourceMethod(String methodSignature) {
		return (resourceMethodMap_.get(methodSignature));
	}
	
	/**
	 * Add an JAXRS resource method
	 * @param resourceMethod a resource method to add
	 * @return true for successful add; false for already exists
	 */
	public boolean addJAXRSResourceMethod(JAXRSResourceMethod resourceMethod) {
		String signature = resourceMethod.getMethodSignature();
		// The signature is the key, so a second method with the same signature is rejected and the
		// first one is kept. A null signature makes the Hashtable throw NullPointerException.
		if (resourceMethodMap_.get(signature) == null) {
			// The back-reference is set before insertion so that getFullPathValue on the method
			// can resolve the class-level path.
			resourceMethod.setParentRootResource(this);
			resourceMethodMap_.put(signature, resourceMethod);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Remove an java resource method entry from the entity map
	 * @param resourceMethodSignature the signature of the java method entry to remove.
	 * @return true for successful remove; false for does not exist
	 */
	public boolean removeJAXRSResourceMethod(String resourceMethodSignature) {
		if (resourceMethodMap_.get(resourceMethodSignature) != null) {
			JAXRSResourceMethod resourceMethod = resourceMethodMap_.remove(resourceMethodSignature);
			// This detaches the removed method, so its getFullPathValue no longer works.
			resourceMethod.setParentRootResource(null);
			return true;
		}
		
		return false;
	}
	
	public String toString(int indentSize) {
		StringBuffer indentString = new StringBuffer();
		for (int i=0; i<indentSize; i++) {
			indentString.append(' ');
		}
		
		StringBuffer result = new StringBuffer();
		String lineSeparator = System.getProperty("line.separator");
		
		result.append(indentString).append("Class: ").append(className_).append(lineSeparator);
		
		result.append(indentString).append(indentString).append("@Path: ").append(pathAnnotationValue_).append(lineSeparator);
		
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
		
		// Hashtable iteration order is not defined, so the order of the methods in this output can
		// vary.
		for (JAXRSResourceMethod resourceMethod: resourceMethodMap_.values()) {
			result.append(lineSeparator);
			// Nested methods get two more spaces of indent than the class.
			result.append(resourceMethod.toString(indentSize+2));
		}
		
		return result.toString();
	}
	
	
	public String toString() {
		return toString(2);
	}

	public Object[] getChildren() {
	
		return wrapper_.toArray();
	}

	public String getText() {
		
		// A null class name or path prints as "null" within the text.
		return getClassName() + getPathValue();
	}

	public boolean isRoot() {
		
		return true;
	}
	
	public void addWrapper(WSInfo wsInfo){
		if(!	wrapper_.contains(wsInfo)){
			wrapper_.add(wsInfo);
		}
	}
}
