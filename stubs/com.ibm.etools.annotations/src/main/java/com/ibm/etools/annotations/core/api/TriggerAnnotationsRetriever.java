/* Stand-in for the maker's annotation framework: the annotations of a name in the saved Java sources of the workspace,
 * and in the editors' working copies with unsaved changes. */
package com.ibm.etools.annotations.core.api;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

import com.ibm.etools.annotations.core.internal.AnnotationTriggers;

public class TriggerAnnotationsRetriever {
	public static List<IAnnotation> getAnnotations(String name) {
		return AnnotationTriggers.savedAnnotations(name);
	}

	public static List<IAnnotation> getAnnotationsForNonSavedChanges(String name) {
		List<IAnnotation> found = new ArrayList<IAnnotation>();
		for (ICompilationUnit wc : JavaCore.getWorkingCopies(null)) {
			try {
				if (wc.hasUnsavedChanges())
					for (IAnnotation a : AnnotationTriggers.annotationsOf(wc))
						if (AnnotationTriggers.matches(a.getElementName(), name))
							found.add(a);
			} catch (JavaModelException e) {
				// a working copy that cannot be read holds none
			}
		}
		return found;
	}

	/** Whether the saved sources of the workspace have been read; start: read them now if no one has asked yet. */
	public static boolean isInitialized(boolean start) {
		if (start)
			AnnotationTriggers.initialize();
		return AnnotationTriggers.isInitialized();
	}
}
