package com.ibm.ast.ws.jaxws.annotations.validator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidatorMessage;

/**
 * One check of the JAX-WS annotation validator: the projects it applies to, and what it reports for
 * an annotation of a top-level type.
 */
public interface IWSAnnotationValidationHelper {

	boolean isSupportedProject(IProject project);

	void validateAnnotation(IAnnotation annotation, ValidationResult result);

	/**
	 * Whether the annotation is a JAX-WS one on a class (as the triggers, no interface), in a file
	 * that exists, with no problem marker a trigger already made for it.
	 */
	static boolean isUnmarkedTypeAnnotation(IAnnotation annotation) {
		try {
			// Order matters here. A file that no longer exists is rejected before anything is
			// read, and the instanceof test guards the cast that follows.
			return WSValidationUtils.doesAnnotationResourceExist(annotation)
					&& annotation.getParent() instanceof IType && !((IType) annotation.getParent()).isInterface()
					&& (WSValidationUtils.isServiceAnnotation(annotation) || WSValidationUtils.isClientAnnotation(annotation))
					&& !WSValidationUtils.isAlreadyMarkerForAnnotation(annotation);
		} catch (JavaModelException e) {
			// An element that cannot be read is not marked.
			return false;
		}
	}

	/**
	 * Reports an annotation marker on the name of the annotation, with the attributes the triggers
	 * give theirs; kind names the quick fix, null for none.
	 */
	static void report(IAnnotation annotation, ValidationResult result, int severity, String message, String kind) {
		try {
			ISourceRange range = annotation.getNameRange();
			int charStart = range.getOffset();
			// CHAR_END is exclusive: a name at offset 120 with length 7 gives 120 to 127.
			int charEnd = charStart + range.getLength();
			IResource resource = annotation.getResource();
			ValidatorMessage msg = ValidatorMessage.create(message, resource);
			msg.setType(WSValidationUtils.ANNOTATION_MARKER);
			msg.setAttribute(IMarker.SEVERITY, severity);
			msg.setAttribute(IMarker.CHAR_START, charStart);
			msg.setAttribute(IMarker.CHAR_END, charEnd);
			msg.setAttribute(IMarker.LINE_NUMBER, WSValidationUtils.getLineForOffset(resource, charStart));
			// The old start and end begin equal to the current range, the same attributes the
			// trigger markers carry.
			msg.setAttribute(WSValidationUtils.MARKER_ATTR_CHAR_START_OLD, charStart);
			msg.setAttribute(WSValidationUtils.MARKER_ATTR_CHAR_END_OLD, charEnd);
			if (kind != null) {
				msg.setAttribute(WSValidationUtils.MARKER_ATTR_KIND, kind);
			}
			result.add(msg);
		} catch (JavaModelException e) {
			// an annotation without a source range gets no marker
		}
	}
}
