/* Stand-in for the maker's annotation framework: the annotations that an annotation implies on an element
 * (extension point impliedAnnotations). */
package com.ibm.etools.annotations.core.api;

import java.util.ArrayList;

import org.eclipse.jdt.core.IJavaElement;

public abstract class AnnotationImpliedAnnotationInfo {
	public abstract ArrayList<String> getImpliedAnnotationsForCurrentJE(String annotName, IJavaElement je);
}
