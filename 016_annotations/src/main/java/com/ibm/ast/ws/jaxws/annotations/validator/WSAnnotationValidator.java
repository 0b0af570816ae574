/*
 * Validates annotations on Java types by passing each annotation on a top-level type to a fixed
 * list of helpers, each of which first decides whether it applies to the project. validate either
 * handles one .java resource or, for any other resource, walks the source folders of the enclosing
 * Java project and validates each compilation unit. Before a helper runs on a type, annotation
 * markers are removed from the type's resource, and problem markers are removed too unless the
 * validation state flags an annotation-triggered run. That flag lives in a field that validate
 * resets and sets, so validateCompilationUnit depends on validate running first.
 */
package com.ibm.ast.ws.jaxws.annotations.validator;

import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.validation.AbstractValidator;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidationState;

public class WSAnnotationValidator extends AbstractValidator {
	/**
	 * When true, existing problem markers are kept and only annotation markers are cleared.
	 */
	private boolean triggeredByAnnotationChange;
	/**
	 * Helpers are tried in insertion order for every compilation unit; the capacity matches the
	 * four added in the constructor.
	 */
	private List<IWSAnnotationValidationHelper> validationHelpers = new ArrayList<IWSAnnotationValidationHelper>(4);

	public WSAnnotationValidator() {
		validationHelpers.add(new OSGIProjectValidationHelper());
		validationHelpers.add(new ScanPolicyValidationHelper());
		validationHelpers.add(new RouterModuleValidationHelper());
		validationHelpers.add(new UnmanagedProjectValidationHelper());
	}

	/**
	 * Types are fetched lazily, only once the first helper accepts the project, and reused for
	 * later helpers; a JavaModelException from getTypes abandons the whole unit without logging.
	 */
	private void validateCompilationUnit(ICompilationUnit icu, ValidationResult result) {
		if (! WSValidationUtils.supportAnnotations(icu.getResource().getProject())) {
			return;
		}

		IType[] types = null;
		for (IWSAnnotationValidationHelper helper : validationHelpers) {
			if (!helper.isSupportedProject(icu.getResource().getProject())) {
				continue;
			}
			try {
				if (types == null) {
					types = icu.getTypes();
				}
			} catch (JavaModelException e) {
				return;
			}
			for (IType t : types) {
				// Types without an existing workspace resource are skipped, since marker removal
				// needs a real resource.
				if (t.getResource() == null || ! t.getResource().exists())
					continue;
				
				// This runs once per accepting helper per type, so with two accepting helpers the
				// same resource is cleared twice.
				WSValidationUtils.removeMarkers(t.getResource(),
						WSValidationUtils.ANNOTATION_MARKER);
				
				if (!triggeredByAnnotationChange) {
					WSValidationUtils.removeMarkers(t.getResource(), WSValidationUtils.PROBLEM_MARKER);
				}
	
				try {
					// A failure reading one type's annotations is logged, and the loop moves on to
					// the next type.
					for (IAnnotation a : t.getAnnotations()) {
						helper.validateAnnotation(a, result);
					}
				}
				catch (JavaModelException e) {
					Activator.getDefault().getLog().log(e.getStatus());
				}
			}
		}
	}


	@Override
	public ValidationResult validate(
			IResource resource,
			int kind,
			ValidationState state,
			IProgressMonitor monitor) {

		ValidationResult result = new ValidationResult();
		// Reset on every call so a flag from an earlier run cannot carry over.
		triggeredByAnnotationChange = false;

		// Check if ValidationState contains a flag indicating whether validation was triggered by an annotation change.
		// In that case, problem markers already raised are kept.
		if (state != null && state.get("VAL_STATE_ANNOTATION_TRIGGER") instanceof Boolean) {
			// Only a Boolean value is honoured; a missing key or a value of another type leaves
			// the flag false.
			triggeredByAnnotationChange = (Boolean)state.get("VAL_STATE_ANNOTATION_TRIGGER");
		}

		// The match ignores case, so "Foo.JAVA" is also validated as a single compilation unit.
		if ("java".equalsIgnoreCase(resource.getFileExtension())) {
			ICompilationUnit icu = (ICompilationUnit) JavaCore.create(resource);
			validateCompilationUnit(icu, result);
		} else {
			IProject project = resource.getProject();
			IJavaProject javaProj = JavaCore.create(project);
			if (javaProj == null || ! javaProj.exists())
				return result;

			// Starts empty, so a failed lookup below yields no roots and an empty result.
			IPackageFragmentRoot[] pkgFragmentRoots = new IPackageFragmentRoot[0];
			try {
				pkgFragmentRoots = javaProj.getPackageFragmentRoots();
			} catch (JavaModelException e) {
				Activator.getDefault().getLog().log(e.getStatus());
			}
			for (IPackageFragmentRoot root : pkgFragmentRoots) {
				try {
					// Non-source roots such as archives are skipped; a root whose kind cannot be
					// read is logged and skipped.
					if (root.getKind() != IPackageFragmentRoot.K_SOURCE)
						continue;
				} catch (JavaModelException e) {
					Activator.getDefault().getLog().log(e.getStatus());
					continue;
				}
				try {
					for (IJavaElement element : root.getChildren()) {
						// Children of a package fragment root are package fragments; an exception
						// inside one root stops the rest of that root but not the remaining roots.
						IPackageFragment pkg = (IPackageFragment) element;
						for (ICompilationUnit icu : pkg.getCompilationUnits()) {
							validateCompilationUnit(icu, result);
						}
					}
				} catch (JavaModelException e) {
					Activator.getDefault().getLog().log(e.getStatus());
				}
			}
		}

		return result;
	}
}
