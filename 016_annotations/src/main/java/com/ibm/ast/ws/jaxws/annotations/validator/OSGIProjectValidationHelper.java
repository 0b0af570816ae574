/*
 * Warns on a JAX-WS service annotation of a class in an OSGi bundle project. isSupportedProject
 * limits this helper to projects WSValidationUtils takes for OSGi. validateAnnotation reports a
 * warning with no quick fix kind.
 */
package com.ibm.ast.ws.jaxws.annotations.validator;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.wst.validation.ValidationResult;

/**
 * JAX-WS service annotations in an OSGi bundle project are not deployed as web services: a warning.
 */
public class OSGIProjectValidationHelper implements IWSAnnotationValidationHelper {

	public boolean isSupportedProject(IProject project) {
		return WSValidationUtils.isOSGIProject(project);
	}

	public void validateAnnotation(IAnnotation annotation, ValidationResult result) {
		// The shared check also accepts client annotations, so the service test narrows it to
		// services.
		if (IWSAnnotationValidationHelper.isUnmarkedTypeAnnotation(annotation) && WSValidationUtils.isServiceAnnotation(annotation)) {
			IWSAnnotationValidationHelper.report(annotation, result, IMarker.SEVERITY_WARNING,
					Messages.TEXT_NOT_IN_OSGI_PROJECT, null);
		}
	}
}
