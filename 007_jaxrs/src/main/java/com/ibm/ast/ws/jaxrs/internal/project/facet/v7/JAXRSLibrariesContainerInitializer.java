package com.ibm.ast.ws.jaxrs.internal.project.facet.v7;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class JAXRSLibrariesContainerInitializer extends ClasspathContainerInitializer {

	@Override
	/**
	 * Initializes the container for the JAXRS Libraries project.
	 * @param containerPath the path of the container to initialize
	 * @param project the project whose container is to be initialized
	 * @exception CoreException if an exception occurs while creating the container
	 */
	public void initialize(IPath containerPath, IJavaProject project)
			throws CoreException {
		// Any other path is left untouched, so JDT keeps treating that container as unresolved for
		// this project.
		if (isJAXRSLibraryContainer(containerPath)) {
			JAXRSLibraryClasspathContainer container = new JAXRSLibraryClasspathContainer();			
			JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[]{ container }, null);
		}
		
	}

	/**
	 * Check if this is the JAXRS Library container.
	 * @param path the path to check.
	 * @return true if the path is the JAXRS Library container.
	 */
	private boolean isJAXRSLibraryContainer(IPath path) {
		// Only a one-segment path whose segment equals the container ID matches. A path with extra
		// segments after the ID is rejected, and null yields false rather than throwing.
		return path != null && path.segmentCount()==1 && JAXRSLibraryClasspathContainer.JAXRS_LIBRARY_CP_CONTAINER_ID.equals(path.segment(0)); 
	}

	@Override
	public boolean canUpdateClasspathContainer(IPath containerPath,
			IJavaProject project) {
		// Updates are allowed for exactly the paths this initializer resolves, and for no other.
		return isJAXRSLibraryContainer(containerPath);
	}

	@Override
	public String getDescription(IPath containerPath, IJavaProject project) {

		// The description shown is the raw container ID from the path, not a localized label.
		if (isJAXRSLibraryContainer(containerPath)) {
			String id = containerPath.lastSegment();
			String displayText = id;
			
			return displayText;
		}
		return super.getDescription(containerPath, project);
	}

	@Override
	public Object getComparisonID(IPath containerPath, IJavaProject project) {
		// The path itself is the comparison ID, so projects whose container paths are equal are
		// treated as sharing one container.
		return containerPath;
	}

}
