/* Stand-in for the WTP class of that name: the Java project of a workspace project. */
package org.eclipse.jem.workbench.utility;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class JemProjectUtilities {
	public static IJavaProject getJavaProject(IProject project) {
		return JavaCore.create(project);
	}

	/** The folders of the project's source entries. */
	public static List<IContainer> getSourceContainers(IProject project) {
		List<IContainer> containers = new ArrayList<IContainer>();
		try {
			for (IPackageFragmentRoot root : JavaCore.create(project).getPackageFragmentRoots())
				if (root.getKind() == IPackageFragmentRoot.K_SOURCE && root.getResource() instanceof IContainer)
					containers.add((IContainer) root.getResource());
		} catch (JavaModelException e) {
			// not a Java project: no source folders
		}
		return containers;
	}

	/** The project-relative path of the source folder named name, else of the first source folder, else name. */
	public static IPath getSourcePathOrFirst(IProject project, String name) {
		List<IContainer> containers = getSourceContainers(project);
		for (IContainer c : containers)
			if (c.getProjectRelativePath().toString().equals(name))
				return c.getProjectRelativePath();
		if (!containers.isEmpty())
			return containers.get(0).getProjectRelativePath();
		return new Path(name == null ? "" : name); //$NON-NLS-1$
	}
}
