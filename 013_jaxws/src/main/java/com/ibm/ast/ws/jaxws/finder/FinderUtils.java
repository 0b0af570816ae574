package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Helpers of the JAX-WS finders.
 */
public class FinderUtils {

	/** Annotations exist in projects whose Java source level is above 1.4 (a project that is gone has none). */
	public static boolean supportAnnotations(IJavaProject javaProject) {
		// Passing true falls back to the workspace setting when the project sets no source level
		// of its own.
		String srcLevel = javaProject.getOption(JavaCore.COMPILER_SOURCE, true);
		// This is a string comparison: "1.5" and "1.6" sort above "1.4", and "1.3" sorts below it.
		return srcLevel != null && srcLevel.compareTo("1.4") > 0; //$NON-NLS-1$
	}

	public static boolean isStatelessSessionEJB(WSInfo info) {
		return hasAnnotation(info, "javax.ejb.Stateless"); //$NON-NLS-1$
	}

	public static boolean isSingletonEJB(WSInfo info) {
		return hasAnnotation(info, "javax.ejb.Singleton"); //$NON-NLS-1$
	}

	/** Whether the type of the service carries the annotation, by its qualified or simple name. */
	private static boolean hasAnnotation(WSInfo info, String qualifiedName) {
		IType type = null;
		Object content = info.getContent(null);
		if (content instanceof ServiceData) {
			type = ((ServiceData) content).getType();
		} else {
			// Without service data, the id is read as a Java element handle. Anything other than a
			// type gives false.
			IJavaElement element = JavaCore.create(info.getId());
			if (element instanceof IType)
				type = (IType) element;
		}
		if (type == null)
			return false;
		try {
			// Source annotations keep the name as written, so an imported @Stateless is matched by
			// its simple name: "javax.ejb.Stateless" gives "Stateless".
			String simpleName = qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
			for (IAnnotation a : type.getAnnotations())
				if (qualifiedName.equals(a.getElementName()) || simpleName.equals(a.getElementName()))
					return true;
		} catch (JavaModelException e) {
			// treated as not annotated
		}
		return false;
	}
}
