/* Stand-in for the maker's annotation framework: the element an annotation typed in an editor is on, and values as
 * source text. */
package com.ibm.etools.annotations.ui;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;

import com.ibm.etools.annotations.core.utils.AnnotationContextHelper;

public class AnnotationUIContextHelper {
	/** The value as a Java string literal. */
	public static String AsString(String value) {
		return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** The innermost element whose declaration, annotations included, holds the offset; null when none does. */
	public static IJavaElement getContextForContentAssist(ICompilationUnit cu, int index) {
		try {
			cu.reconcile(ICompilationUnit.NO_AST, false, null, null);
			return cu.getElementAt(index);
		} catch (JavaModelException e) {
			return null;
		}
	}

	public static String processType(ICompilationUnit cu, IJavaElement je) {
		return AnnotationContextHelper.processType(je);
	}
}
