/*
 * Tells JDT how to resolve the stub library container when a project's classpath refers to it. The
 * first step is always the same path check: the path must have exactly one segment, and that
 * segment must equal the stub container ID. initialize uses it to bind a new stub container to
 * that path for the one given project. canUpdateClasspathContainer and getDescription use the same
 * check, and any other path is left to the superclass or ignored.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.v112.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

@SuppressWarnings("restriction")
public class JAXRSStubLibrariesContainerInitializer extends ClasspathContainerInitializer{

	/**
	 *  Constructor for JAXRSStubLibrariesContainerInitializer.
	 */
	public JAXRSStubLibrariesContainerInitializer() {
		super();
	}
	
	/**
	 * @see org.eclipse.jdt.core.ClasspathContainerInitializer#initialize(IPath, IJavaProject)
	 */
	public void initialize (IPath containerPath, IJavaProject project)	throws CoreException{
		if (isJAXRSLibraryContainer(containerPath)) {
		    JAXRSStubLibraryClasspathContainer container = new JAXRSStubLibraryClasspathContainer();
			// The project and container arrays pair up by index, and a null progress monitor is
			// passed.
			JavaCore.setClasspathContainer(containerPath,new IJavaProject[]{ project },new IClasspathContainer[]{container},null);
		}
	}
	
	private boolean isJAXRSLibraryContainer(IPath path) {
		// A longer path that starts with the ID fails this check, so the container is not set for
		// it.
		if (path != null && path.segmentCount() == 1 && JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID.equals(path.segment(0))) 
			return true;
		else
	        return false;
	}
		
	/**
	 * @see org.eclipse.jdt.core.ClasspathContainerInitializer#canUpdateClasspathContainer(IPath, IJavaProject)
	 */
	 public boolean canUpdateClasspathContainer(IPath containerPath, IJavaProject project) {
		 return isJAXRSLibraryContainer(containerPath);
	 }

	 /**
	 * @see org.eclipse.jdt.core.ClasspathContainerInitializer#getDescription(IPath, IJavaProject)
	 */
	@Override
	 public String getDescription(IPath containerPath, IJavaProject project) {
				
	   if (isJAXRSLibraryContainer(containerPath)) { 
	   	// The path has one segment here, so lastSegment equals the ID. The description shown is
	   	// the raw ID, not the container's localized message.
	   	String id = containerPath.lastSegment();
	   	String displayText = id;
	    	return displayText;
	    	
	   } else {
	    	return super.getDescription(containerPath, project);
	    }
	 }
	 
	 /**
		 * @see org.eclipse.jdt.core.ClasspathContainerInitializer#getComparisonID(IPath, IJavaProject)
		 */
		@Override
		public Object getComparisonID(IPath containerPath, IJavaProject project) {
			// The path itself serves as the comparison ID, so two references to an equal path
			// compare as the same container.
			return containerPath;
	}
}
