/*
 * Binds the JAX-RS library classpath container to a project when JDT resolves a container path.
 * Resolving, updating and describing all depend on one check: the path must have exactly one
 * segment, and that segment must equal the container ID declared by
 * JAXRSLibraryClasspathContainer.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class JAXRSLibrariesContainerInitializer extends
		ClasspathContainerInitializer {
	public JAXRSLibrariesContainerInitializer() {
	}

	public void initialize(IPath containerPath, IJavaProject project)
			throws CoreException {
		// If the path does not match, nothing is bound and the container stays unresolved here; a
		// match binds a new container instance to this one project only.
		if (isJAXRSLibraryContainer(containerPath)) {
			JAXRSLibraryClasspathContainer container = new JAXRSLibraryClasspathContainer();
			JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project },
					new IClasspathContainer[] { container }, null);
		}
	}

	private boolean isJAXRSLibraryContainer(IPath path) {
		// A path made of the ID followed by a second segment fails the segment count, so it is
		// rejected even though its first segment matches.
		if (path != null && path.segmentCount() == 1) {
			if (JAXRSLibraryClasspathContainer.JAXRS_LIBRARY_CP_CONTAINER_ID
					.equals(path.segment(0))) {
				return true;
			}
		}
		return false;
	}

	public boolean canUpdateClasspathContainer(IPath containerPath, IJavaProject project) {
		return isJAXRSLibraryContainer(containerPath);
	}

	public String getDescription(IPath containerPath, IJavaProject project) {
		if (isJAXRSLibraryContainer(containerPath)) {
			// Because the path has been checked to hold one matching segment, the last segment is
			// the container ID itself, so the ID is the display text.
			String id = containerPath.lastSegment();
			String displayText = id;
			return displayText;
		}
		return super.getDescription(containerPath, project);
	}

	public Object getComparisonID(IPath containerPath, IJavaProject project) {
		// Two containers with equal paths are treated as the same container.
		return containerPath;
	}

}
