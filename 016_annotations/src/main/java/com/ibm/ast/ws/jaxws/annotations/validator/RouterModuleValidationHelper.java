package com.ibm.ast.ws.jaxws.annotations.validator;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.validation.ValidationResult;

/**
 * A stateless or singleton EJB that is a JAX-WS web service, in an EJB 3 project on a server v7.0
 * or later, needs an HTTP router module: a warning, which the router module quick fix resolves,
 * while the module's binding file names none.
 */
public class RouterModuleValidationHelper implements IWSAnnotationValidationHelper {

	public boolean isSupportedProject(IProject project) {
		// All three must hold, and the server runtime is checked last.
		return JavaEEProjectUtilities.isEJBProject(project) && J2EEUtil.isJEE5OrHigher(project)
				&& WASRuntimeUtil.isWASv70OrLaterRuntime(WSValidationUtils.getServerRuntime(project));
	}

	public void validateAnnotation(IAnnotation annotation, ValidationResult result) {
		if (IWSAnnotationValidationHelper.isUnmarkedTypeAnnotation(annotation) && WSValidationUtils.isServiceAnnotation(annotation)
				&& isSessionBean((IType) annotation.getParent()) && !hasRouterModule(annotation.getResource().getProject())) {
			IWSAnnotationValidationHelper.report(annotation, result, IMarker.SEVERITY_WARNING, Messages.TEXT_NEED_ROUTER_MODULE,
					"create_router_quickfix"); //$NON-NLS-1$
		}
	}

	private static boolean isSessionBean(IType type) {
		try {
			for (IAnnotation a : type.getAnnotations()) {
				String name = a.getElementName();
				// Names are matched as written in source, either simple or qualified.
				if ("Stateless".equals(name) || "javax.ejb.Stateless".equals(name) //$NON-NLS-1$ //$NON-NLS-2$
						|| "Singleton".equals(name) || "javax.ejb.Singleton".equals(name)) { //$NON-NLS-1$ //$NON-NLS-2$
					return true;
				}
			}
		} catch (JavaModelException e) {
			// a type that cannot be read is not taken for a bean
		}
		return false;
	}

	private static boolean hasRouterModule(IProject project) {
		// A project with no binding file to read counts as having no router module.
		WsbndArtifactEdit edit = WsbndArtifactEdit.getWSBNDArtifactEditForRead(project);
		if (edit == null) {
			return false;
		}
		try {
			return edit.getWSBinding() != null && !edit.getWSBinding().getRouterModules().isEmpty();
		} finally {
			// The edit opened for read is released on every path, including when reading the
			// binding fails.
			edit.dispose();
		}
	}
}
