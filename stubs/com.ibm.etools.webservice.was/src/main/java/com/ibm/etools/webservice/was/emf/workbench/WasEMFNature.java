package com.ibm.etools.webservice.was.emf.workbench;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Stand-in for the maker's EMF nature of a project: a resource set for the project's models, unloaded on dispose.
 */
public class WasEMFNature {
	private final IProject project;
	private final ResourceSet resourceSet = new ResourceSetImpl();

	public WasEMFNature(IProject project) {
		if (project == null || !project.isAccessible())
			throw new IllegalArgumentException("No open project: " + project); //$NON-NLS-1$
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	public void dispose() {
		for (Resource r : resourceSet.getResources())
			r.unload();
		resourceSet.getResources().clear();
	}
}
