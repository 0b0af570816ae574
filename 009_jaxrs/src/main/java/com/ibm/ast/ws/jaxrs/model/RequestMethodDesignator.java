/*
 * Enumerates the six JAX-RS HTTP method annotations, each constant carrying the fully qualified
 * annotation type name that getAnnotationValue exposes.
 */
package com.ibm.ast.ws.jaxrs.model;

public enum RequestMethodDesignator {
	GET("javax.ws.rs.GET"), //$NON-NLS-1$
	POST("javax.ws.rs.POST"), //$NON-NLS-1$
	PUT("javax.ws.rs.PUT"), //$NON-NLS-1$
	DELETE("javax.ws.rs.DELETE"), //$NON-NLS-1$
	HEAD("javax.ws.rs.HEAD"), //$NON-NLS-1$
	OPTIONS("javax.ws.rs.OPTIONS"); //$NON-NLS-1$
	
	private String annotationValue_;
	
	private RequestMethodDesignator(String annotationValue) {
		annotationValue_ = annotationValue;
	}
	
	public String getAnnotationValue() {
		return annotationValue_;
	}
	
	/**
	 * to show the name instead of ordinal
	 */
	public String toString() {
		// this.equals(GET) binds to the overload below because the argument's type is the enum, so
		// matching is by annotation name.
		if (this.equals(GET))
			return "GET"; //$NON-NLS-1$
		else if (this.equals(POST))
			return "POST"; //$NON-NLS-1$
		else if (this.equals(PUT))
			return "PUT";  //$NON-NLS-1$
		else if (this.equals(DELETE))
			return "DELETE"; //$NON-NLS-1$
		else if (this.equals(HEAD))
			return "HEAD"; //$NON-NLS-1$
		else if (this.equals(OPTIONS))
			return "OPTIONS"; //$NON-NLS-1$
		else
			return "UNKNOWN"; //$NON-NLS-1$
	}
	
	/**
	 * This overloads rather than overrides Object.equals: calls typed as Object and collections
	 * still use identity, while this compares annotation names.
	 */
	public boolean equals(RequestMethodDesignator anotherDesignator) {
		if (annotationValue_ != null) {
			if (annotationValue_.equals(anotherDesignator.getAnnotationValue())) {
				return true;
			}
		}
		
		return false;
	}
}
