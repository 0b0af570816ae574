/*
 * Binds the single-segment JAXRS library container path to a new JAXRSLibraryClasspathContainer
 * when JDT resolves it for a project. One private check, matching the path against that
 * container's ID, gates initialize, canUpdateClasspathContainer and getDescription. Any other path
 * is left unbound, refused for update, or passed to the superclass.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * This initializes the JAXRS Container that contains the chain of runtime libraries required
 *
 */
public class JAXRSLibrariesContainerInitializer extends
		ClasspathContainerInitializer {

	public void initialize(IPath containerPath, IJavaProject project)
			throws CoreException {
		if (isJAXRSLibraryContainer(containerPath)) {
			IClasspathContainer container = new JAXRSLibraryClasspathContainer();
			// Sets one fresh container for just this project, with no progress monitor.
			JavaCore.setClasspathContainer(containerPath,
					new IJavaProject[] { project },
					new IClasspathContainer[] { container }, null);
		}

	}

	private boolean isJAXRSLibraryContainer(IPath path) {

		// True only for exactly one segment equal to the ID. A null path, a two-segment path such
		// as ID/extra, or any other name gives false.
		return (path != null
				&& path.segmentCount() == 1 && JAXRSLibraryClasspathContainer.JAXRS_LIBRARY_CP_CONTAINER_ID.equals(path.segment(0)));
	}

	public boolean canUpdateClasspathContainer(IPath containerPath,
			IJavaProject project) {
		if (isJAXRSLibraryContainer(containerPath))
			return true;
		return false;
	}

	@Override
	public String getDescription(IPath containerPath, IJavaProject project) {
		// Only one container is contributed, so the last path segment
		// is used as its description.
		if (isJAXRSLibraryContainer(containerPath)) {
			// With exactly one segment, the last segment is the ID itself, so the raw container ID
			// string is shown instead of the container's message text.
			String id = containerPath.lastSegment();
			String displayText = id;
			return displayText;
		}
		return super.getDescription(containerPath, project);
	}

	public Object getComparisonID(IPath containerPath, IJavaProject project) {
		// The whole path is the key, so containers with equal paths compare equal across projects.
		return containerPath;
	}

}
