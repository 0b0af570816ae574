/* Stand-in for the WTP class of that name: the projects of the workspace, and whether a project is a Java
   project. */
package org.eclipse.jst.ws.internal.consumption.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.JavaCore;

public class FacetUtils {
	/** The open projects of the workspace. */
	public static IProject[] getAllProjects() {
		List<IProject> projects = new ArrayList<IProject>();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects())
			if (p.isOpen())
				projects.add(p);
		return projects.toArray(new IProject[projects.size()]);
	}

	public static boolean isJavaProject(IProject project) {
		try {
			return project.isAccessible() && project.hasNature(JavaCore.NATURE_ID);
		} catch (CoreException e) {
			return false;
		}
	}
}
