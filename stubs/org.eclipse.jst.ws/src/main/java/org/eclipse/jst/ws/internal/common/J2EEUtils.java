/* Stand-in for the WTP class of that name: what kind of module a project is (by its facets), or a plain Java
   project; the applications that refer to a module. */
package org.eclipse.jst.ws.internal.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jst.j2ee.project.EarUtilities;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

public final class J2EEUtils {
	private J2EEUtils() {
	}

	public static boolean isWebComponent(IProject project) {
		return JavaEEProjectUtilities.isDynamicWebProject(project);
	}

	public static boolean isEJBComponent(IProject project) {
		return JavaEEProjectUtilities.isEJBProject(project);
	}

	public static boolean isAppClientComponent(IProject project) {
		return JavaEEProjectUtilities.isApplicationClientProject(project);
	}

	/** Whether the project is a Java project. */
	public static boolean isJavaComponent(IProject project) {
		// a Java project that is no web, EJB or application client module (a utility or a plain Java project)
		return ResourceUtils.isJavaProject(project) && !isWebComponent(project) && !isEJBComponent(project) && !isAppClientComponent(project);
	}

	public static boolean isEARComponent(IProject project) {
		return JavaEEProjectUtilities.isEARProject(project);
	}

	/** The enterprise applications of the workspace that refer to the project as a module. */
	public static IVirtualComponent[] getReferencingEARComponents(IProject project) {
		List<IVirtualComponent> ears = new ArrayList<IVirtualComponent>();
		for (IProject ear : EarUtilities.getReferencingEARProjects(project))
			ears.add(ComponentCore.createComponent(ear));
		return ears.toArray(new IVirtualComponent[ears.size()]);
	}
}
