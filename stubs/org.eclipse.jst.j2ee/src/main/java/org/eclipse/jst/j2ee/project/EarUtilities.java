/* Stand-in for the WTP class of that name: the enterprise applications of the workspace that hold a module. */
package org.eclipse.jst.j2ee.project;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;

public class EarUtilities {
	/** The EAR projects whose modules include the project. */
	public static IProject[] getReferencingEARProjects(IProject project) {
		List<IProject> ears = new ArrayList<IProject>();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (p.isAccessible() && JavaEEProjectUtilities.isEARProject(p))
				for (IVirtualReference ref : ComponentCore.createComponent(p).getReferences())
					if (ref.getReferencedComponent().getProject().equals(project))
						ears.add(p);
		}
		return ears.toArray(new IProject[0]);
	}
}
