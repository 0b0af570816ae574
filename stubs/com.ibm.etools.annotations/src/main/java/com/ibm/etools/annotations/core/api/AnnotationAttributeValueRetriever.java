/* Stand-in for the maker's annotation framework: the value offered for an attribute of an annotation typed at an
 * offset of a compilation unit (extension point attributeValues); an ImportsForAttributeValue also names imports. */
package com.ibm.etools.annotations.core.api;

import org.eclipse.jdt.core.ICompilationUnit;

public abstract class AnnotationAttributeValueRetriever {
	public abstract Object getAttributeValue(String annotFQN, String annotAttrName, ICompilationUnit cu, int index);

	/** Whether this value is not to be offered in the compilation unit. */
	public boolean shouldExclude(ICompilationUnit cu) {
		return false;
	}
}
