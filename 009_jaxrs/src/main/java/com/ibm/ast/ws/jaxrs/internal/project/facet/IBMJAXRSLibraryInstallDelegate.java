package com.ibm.ast.ws.jaxrs.internal.project.facet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

/**
 * Adds a JAX-RS library container to the classpath of a project.
 */
public class IBMJAXRSLibraryInstallDelegate {

	/**
	 * Adds the container of that id to the project's classpath, unless it is there already.
	 */
	public static void execute(IProject project, LibraryProviderOperationConfig config, IProgressMonitor monitor, String containerId)
			throws CoreException {
		IJavaProject javaProject = JavaCore.create(project);
		List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
		// Only a container entry with exactly this path counts, so running twice adds no
		// duplicate.
		for (IClasspathEntry entry : entries)
			if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER && entry.getPath().equals(new Path(containerId)))
				return;
		// The new container goes after all existing entries.
		entries.add(JavaCore.newContainerEntry(new Path(containerId)));
		javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), monitor);
	}
}
