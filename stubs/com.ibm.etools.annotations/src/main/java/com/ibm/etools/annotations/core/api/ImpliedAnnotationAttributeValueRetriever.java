/* Stand-in for the maker's annotation framework: the value an attribute of an annotation has when the source does
 * not set it, for the annotation on an element (extension point impliedAttributeValues). */
package com.ibm.etools.annotations.core.api;

import org.eclipse.jdt.core.IAnnotatable;

public abstract class ImpliedAnnotationAttributeValueRetriever {
	public abstract Object getAttributeValue(String tagName, String attributeName, IAnnotatable contextElement);
}
