/*
 * Binds the stub JAX-RS library container for a project when JDT resolves a path whose only
 * segment equals JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID. Each
 * method applies the same one-segment check first, so it acts only on that path; any other path
 * gets no binding, false, or the inherited description.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

@SuppressWarnings("restriction")
public class JAXRSStubLibrariesContainerInitializer extends ClasspathContainerInitializer {
    
	@Override
    public void initialize(IPath containerPath, IJavaProject project)
            throws CoreException {
        
        // A path that fails the check leaves the project without a container from this
        // initializer.
        if ( isJAXRSLibraryContainer(containerPath) ) {
            JAXRSStubLibraryClasspathContainer container = 
                    new JAXRSStubLibraryClasspathContainer();
            JavaCore.setClasspathContainer(containerPath, 
                    new IJavaProject[] { project },
                    new IClasspathContainer[] { container }, null);
            
        }
    }

    private boolean isJAXRSLibraryContainer(IPath path) {
        // A null path fails the check, and so does a path with any segment count other than one,
        // such as the ID plus a trailing segment.
        if (path != null && path.segmentCount() == 1) {
            if (JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID.equals(path.segment(0))) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean canUpdateClasspathContainer(IPath containerPath,
            IJavaProject project) {
        return isJAXRSLibraryContainer(containerPath);
    }
    
    @Override
    public String getDescription(IPath containerPath, IJavaProject project) {
    	if (isJAXRSLibraryContainer(containerPath)) {
    		// With exactly one segment, the last segment is the stub container ID, shown as is.
    		String id = containerPath.lastSegment();
    		String displayText = id;
    		return displayText;
    	}
    	return super.getDescription(containerPath, project);
    }
    
    @Override
    public Object getComparisonID(IPath containerPath, IJavaProject project) 
    {
    	// Returning the path makes it the comparison key, so every project referencing this path
    	// is treated as using the same container.
    	return containerPath;
    }
}
