/* Stand-in for the maker's annotation framework: facts about the element an annotation is on. */
package com.ibm.etools.annotations.core.utils;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class AnnotationContextHelper {
	/** The type the element is or is declared in, or null. */
	static IType typeOf(Object element) {
		if (element instanceof IType)
			return (IType) element;
		return element instanceof IMember ? ((IMember) element).getDeclaringType() : null;
	}

	/** Whether the element is an interface (an annotation type counts as one). */
	public static boolean isInterface(Object element) {
		try {
			return element instanceof IType && ((IType) element).isInterface();
		} catch (JavaModelException e) {
			return false;
		}
	}

	/** The simple name of the type the element is or is declared in, or the element's own name. */
	public static String processType(Object element) {
		IType type = typeOf(element);
		if (type != null)
			return type.getElementName();
		return element instanceof IJavaElement ? ((IJavaElement) element).getElementName() : null;
	}
}
