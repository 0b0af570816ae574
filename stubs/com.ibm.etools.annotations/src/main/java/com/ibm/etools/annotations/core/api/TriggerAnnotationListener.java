/* Stand-in for the maker's annotation framework: a trigger of the extension point triggers, told of the annotations of
 * its names added, removed or changed in a Java source when it is saved (kind "save") or reconciled in an editor
 * (kind "reconcile"), and of the compilation unit that holds them. */
package com.ibm.etools.annotations.core.api;

import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;

public abstract class TriggerAnnotationListener {
	public abstract void annotationAdded(IAnnotation annotation);

	/** The annotation answers the source ranges it had before it was removed. */
	public abstract void annotationRemoved(IAnnotation annotation);

	public abstract void annotationChanged(IAnnotation annotation);

	public abstract void affectedElement(IJavaElement affectedElement, IJavaElementDelta delta, String annotationName);
}
