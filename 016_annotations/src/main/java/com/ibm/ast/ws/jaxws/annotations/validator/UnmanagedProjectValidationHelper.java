package com.ibm.ast.ws.jaxws.annotations.validator;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.wst.validation.ValidationResult;

/**
 * JAX-WS annotations in a plain Java project (not an OSGi or SCA one) need a web or EJB project:
 * a warning that the unmanaged project quick fix resolves.
 */
public class UnmanagedProjectValidationHelper implements IWSAnnotationValidationHelper {

	public boolean isSupportedProject(IProject project) {
		// OSGi projects get their own warning from OSGIProjectValidationHelper. Leaving them out
		// here avoids a second marker on the same annotation.
		return JavaUtil.isUnmanagedProject(project) && !WSValidationUtils.isOSGIProject(project)
				&& !WSValidationUtils.isSCAProject(project);
	}

	public void validateAnnotation(IAnnotation annotation, ValidationResult result) {
		// Only service annotations are reported, with the unmanaged project quick fix as kind.
		if (IWSAnnotationValidationHelper.isUnmarkedTypeAnnotation(annotation) && WSValidationUtils.isServiceAnnotation(annotation)) {
			IWSAnnotationValidationHelper.report(annotation, result, IMarker.SEVERITY_WARNING,
					Messages.LABEL_WEB_SERVICE_PROJECT_NEEDED, "unmanaged_quickfix"); //$NON-NLS-1$
		}
	}
}
