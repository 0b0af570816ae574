/*
 * Provides JDT with the stub JAX-RS library container, in the same way as
 * JAXRSLibrariesContainerInitializer but keyed on
 * JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID. A path is accepted only
 * with exactly one segment equal to that ID. initialize, canUpdateClasspathContainer and
 * getDescription all rely on that test, and for any other path initialize sets no container and
 * getDescription falls back to the superclass.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.v112.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class JAXRSStubLibrariesContainerInitializer extends ClasspathContainerInitializer {

	public JAXRSStubLibrariesContainerInitializer() {
	}

	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		if (isJAXRSLibraryContainer(containerPath)) {
			JAXRSStubLibraryClasspathContainer container= new JAXRSStubLibraryClasspathContainer();
			// Registers the container for this single project, with no progress monitor.
			JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[] { container }, null);
		} 
	}

	private boolean isJAXRSLibraryContainer(IPath path) {
		// A null path fails this test, and so does a two-segment path such as the ID followed by
		// one more segment, so both return false.
		if (path != null && path.segmentCount() == 1 && JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID.equals(path.segment(0))) {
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
		// Comparison uses the whole path, so equal paths are treated as one container.
		return containerPath;
	}

}
