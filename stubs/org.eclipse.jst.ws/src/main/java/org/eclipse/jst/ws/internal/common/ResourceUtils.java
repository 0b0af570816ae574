/* Stand-in for the WTP class of that name: whether a project is a Java project. */
package org.eclipse.jst.ws.internal.common;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.JavaCore;

public final class ResourceUtils {
	private ResourceUtils() {
	}

	public static boolean isJavaProject(IProject project) {
		try {
			return project != null && project.isAccessible() && project.hasNature(JavaCore.NATURE_ID);
		} catch (CoreException e) {
			return false;
		}
	}
}
