package com.ibm.etools.webservice.was.emf.workbench;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * Stand-in for the maker's EMF nature of a project: a resource set for the project's models, unloaded on dispose.
 * As the Java context of the emitters, it holds the run-time class path of a Java project (URL[]) in its load
 * option JAVA_CLASSPATH.
 */
public class WasEMFNature {
	private final IProject project;
	public static final String JAVA_CLASSPATH = "java.classpath"; //$NON-NLS-1$
	private final ResourceSet resourceSet = new ResourceSetImpl();

	public WasEMFNature(IProject project) {
		if (project == null || !project.isAccessible())
			throw new IllegalArgumentException("No open project: " + project); //$NON-NLS-1$
		this.project = project;
		try {
			if (project.hasNature(JavaCore.NATURE_ID)) {
				String[] entries = JavaRuntime.computeDefaultRuntimeClassPath(JavaCore.create(project));
				URL[] urls = new URL[entries.length];
				for (int i = 0; i < entries.length; i++)
					urls[i] = new File(entries[i]).toURI().toURL();
				resourceSet.getLoadOptions().put(JAVA_CLASSPATH, urls);
			}
		} catch (CoreException | MalformedURLException e) {
			// no class path: the Java types of the project are not found
		}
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
