package com.ibm.ast.ws.jaxrs.internal.project.facet.v7;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Resolves the stub JAX-RS container. It mirrors the non-stub initializer but matches the stub
 * container ID instead.
 */
public class JAXRSStubLibrariesContainerInitializer extends ClasspathContainerInitializer {

	@Override
	/**
	 * Initializes the container for the JAXRS Libraries project.
	 * @param containerPath the path of the container to initialize
	 * @param project the project whose container is to be initialized
	 * @exception CoreException if an exception occurs while creating the container
	 */
	public void initialize(IPath containerPath, IJavaProject project)
			throws CoreException {
		// Paths other than the stub container ID are ignored, and no container is set for them.
		if (isJAXRSLibraryContainer(containerPath)) {
			JAXRSStubLibraryClasspathContainer container = new JAXRSStubLibraryClasspathContainer();			
			JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[]{ container }, null);
		}
		
	}

	/**
	 * Check if this is the JAXRS Library container.
	 * @param path the path to check.
	 * @return true if the path is the JAXRS Library container.
	 */
	private boolean isJAXRSLibraryContainer(IPath path) {
		// Matches only a one-segment path equal to the stub ID. A null path or a multi-segment
		// path yields false.
		return path != null && path.segmentCount()==1 && JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID.equals(path.segment(0)); 
	}

	@Override
	public boolean canUpdateClasspathContainer(IPath containerPath,
			IJavaProject project) {
		// Updates are allowed only for the stub container path itself.
		return isJAXRSLibraryContainer(containerPath);
	}

	@Override
	public String getDescription(IPath containerPath, IJavaProject project) {

		if (isJAXRSLibraryContainer(containerPath)) {
			// The displayed description is the container ID segment itself.
			String id = containerPath.lastSegment();
			String displayText = id;
			
			return displayText;
		}
		return super.getDescription(containerPath, project);
	}

	@Override
	public Object getComparisonID(IPath containerPath, IJavaProject project) {
		// Uses the container path as the comparison ID, so equal paths share one container
		// instance.
		return containerPath;
	}

}
