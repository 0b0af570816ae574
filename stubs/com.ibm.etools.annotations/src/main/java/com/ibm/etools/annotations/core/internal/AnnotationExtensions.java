/* Stand-in for the maker's annotation framework: what its annotation views and content assist ask of the extension
 * points impliedAttributeValues, attributeValues and impliedAnnotations (the views themselves are not rebuilt). Each
 * extension names the annotation (qualified name) and the class that answers for it. */
package com.ibm.etools.annotations.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;

import com.ibm.etools.annotations.core.api.AnnotationAttributeValueRetriever;
import com.ibm.etools.annotations.core.api.AnnotationImpliedAnnotationInfo;
import com.ibm.etools.annotations.core.api.ImpliedAnnotationAttributeValueRetriever;

public class AnnotationExtensions {
	private static List<Object> answering(String point, String annotation) {
		List<Object> found = new ArrayList<Object>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.etools.annotations", point)) { //$NON-NLS-1$
			if (annotation.equals(e.getAttribute("annotation"))) { //$NON-NLS-1$
				try {
					found.add(e.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException ex) {
					Platform.getLog(AnnotationExtensions.class).log(ex.getStatus());
				}
			}
		}
		return found;
	}

	/** The value the attribute of the annotation has on the element when the source does not set it, or null. */
	public static Object getImpliedAttributeValue(String annotation, String attribute, IAnnotatable element) {
		for (Object o : answering("impliedAttributeValues", annotation)) { //$NON-NLS-1$
			Object value = ((ImpliedAnnotationAttributeValueRetriever) o).getAttributeValue(annotation, attribute, element);
			if (value != null)
				return value;
		}
		return null;
	}

	/** The values content assist offers for the attribute of the annotation typed at the offset. */
	public static List<Object> getAttributeValues(String annotation, String attribute, ICompilationUnit cu, int offset) {
		List<Object> values = new ArrayList<Object>();
		for (Object o : answering("attributeValues", annotation)) { //$NON-NLS-1$
			AnnotationAttributeValueRetriever r = (AnnotationAttributeValueRetriever) o;
			Object value = r.shouldExclude(cu) ? null : r.getAttributeValue(annotation, attribute, cu, offset);
			if (value != null)
				values.add(value);
		}
		return values;
	}

	/** The annotations that the annotation implies on the element. */
	public static List<String> getImpliedAnnotations(String annotation, IJavaElement element) {
		List<String> implied = new ArrayList<String>();
		for (Object o : answering("impliedAnnotations", annotation)) { //$NON-NLS-1$
			List<String> names = ((AnnotationImpliedAnnotationInfo) o).getImpliedAnnotationsForCurrentJE(annotation, element);
			if (names != null)
				implied.addAll(names);
		}
		return implied;
	}
}
