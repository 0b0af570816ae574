/*
 * Binds the stub JAX-RS library classpath container to a project when JDT resolves a container
 * path. Resolving, updating and describing all depend on one check: the path must have exactly one
 * segment, and that segment must equal the stub container ID declared by
 * JAXRSStubLibraryClasspathContainer.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class JAXRSStubLibrariesContainerInitializer extends ClasspathContainerInitializer 
{

  public JAXRSStubLibrariesContainerInitializer() {
	}

	public void initialize(final IPath containerPath, final IJavaProject project)  throws CoreException {

		// If the path does not match, nothing is bound here; a match binds a new stub container
		// instance to this one project only.
		if (isJAXRSLibraryContainer(containerPath)) {
			final JAXRSStubLibraryClasspathContainer container = new JAXRSStubLibraryClasspathContainer();
			JavaCore.setClasspathContainer(containerPath, new IJavaProject[]{project}, new IClasspathContainer[]{container}, null);
		}
	}

	private boolean isJAXRSLibraryContainer(final IPath path) {
		// Paths with zero segments or more than one segment are rejected before any comparison, so
		// a path made of the stub ID plus a further segment does not match.
		if (path != null && path.segmentCount() == 1) {
			if (JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID.equals(path.segment(0))) {
				return true;
			}
		}
		return false;
	}

	public boolean canUpdateClasspathContainer(final IPath containerPath, final IJavaProject project) {
		return isJAXRSLibraryContainer(containerPath);
	}

	public String getDescription(final IPath containerPath, final IJavaProject project) 
	{
		if (isJAXRSLibraryContainer(containerPath)) {
			// After the check, the single segment is the stub container ID, so the ID is shown as
			// the description.
			final String id = containerPath.lastSegment();
			final String displayText = id;
			return displayText;
		}
		return super.getDescription(containerPath, project);
	}

	public Object getComparisonID(final IPath containerPath, final IJavaProject project) {
		// Containers with equal paths are treated as the same container.
		return containerPath;
	}
	
}
