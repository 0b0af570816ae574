package com.ibm.ast.ws.jaxws.annotations.validator;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.triggers.ScanPolicyHelper;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.wst.validation.ValidationResult;

/**
 * JAX-WS annotations on types of a J2EE 1.4 module are scanned only under the feature pack's scan
 * policy: a marker, at the severity the project's policy gives, that the scan policy quick fix
 * resolves.
 */
public class ScanPolicyValidationHelper implements IWSAnnotationValidationHelper {

	public boolean isSupportedProject(IProject project) {
		return ScanPolicyUtils.isPreJEEModule(project);
	}

	public void validateAnnotation(IAnnotation annotation, ValidationResult result) {
		// Both client and service annotations count, if the scan policy helper accepts them.
		if (IWSAnnotationValidationHelper.isUnmarkedTypeAnnotation(annotation) && ScanPolicyHelper.shouldHandle(annotation)) {
			int severity = ScanPolicyHelper.getSeverity(annotation.getResource().getProject());
			// A severity of -1 from the project's policy means no marker is made.
			if (severity != -1) {
				IWSAnnotationValidationHelper.report(annotation, result, severity, Messages.TEXT_USE_WSFEP61_SCAN_POLICY,
						ScanPolicyHelper.SCAN_POLICY_QUICKFIX);
			}
		}
	}
}
