/*
 * Provides JDT with the JAX-RS library classpath container when a project's classpath refers to
 * it. A path qualifies only if it has exactly one segment equal to
 * JAXRSLibraryClasspathContainer.JAXRS_LIBRARY_CP_CONTAINER_ID. In that case initialize binds a
 * new container to that one project, and canUpdateClasspathContainer and getDescription apply the
 * same test.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.v112.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;


public class JAXRSLibrariesContainerInitializer extends ClasspathContainerInitializer {

	public JAXRSLibrariesContainerInitializer() {
	}

	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		if (isJAXRSLibraryContainer(containerPath)) {
			JAXRSLibraryClasspathContainer container= new JAXRSLibraryClasspathContainer();
			// Binds the container for this single project only, and the null monitor means no
			// progress is reported.
			JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[] { container }, null);
		} 
	}

	private boolean isJAXRSLibraryContainer(IPath path) {
		if (path != null && path.segmentCount() == 1 && JAXRSLibraryClasspathContainer.JAXRS_LIBRARY_CP_CONTAINER_ID.equals(path.segment(0))) {
			return true;
		}
		return false;
	}

	public boolean canUpdateClasspathContainer(IPath containerPath, IJavaProject project) {
		return isJAXRSLibraryContainer(containerPath);
	}

	/*
	 * @see org.eclipse.jdt.core.ClasspathContainerInitializer#getDescription(org.eclipse.core.runtime.IPath, org.eclipse.jdt.core.IJavaProject)
	 */
	@Override
	public String getDescription(IPath containerPath, IJavaProject project) {
		if (isJAXRSLibraryContainer(containerPath)) {
			// For a matching path the only segment is the container ID itself, so the description
			// shown is that ID string.
			String id = containerPath.lastSegment();
			String displayText = id;
			return displayText;
		}
		return super.getDescription(containerPath, project);
	}

	/*
	 * @see org.eclipse.jdt.core.ClasspathContainerInitializer#getComparisonID(org.eclipse.core.runtime.IPath, org.eclipse.jdt.core.IJavaProject)
	 */
	public Object getComparisonID(IPath containerPath, IJavaProject project) {
		// Containers are compared by their full path, so equal paths count as the same container.
		return containerPath;
	}

}
