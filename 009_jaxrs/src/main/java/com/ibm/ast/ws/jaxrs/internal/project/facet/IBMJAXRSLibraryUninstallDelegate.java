package com.ibm.ast.ws.jaxrs.internal.project.facet;

import java.util.ArrayList;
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
 * Removes a JAX-RS library container from the classpath of a project.
 */
public class IBMJAXRSLibraryUninstallDelegate {

	/**
	 * Removes the container of that id from the project's classpath, if it is there.
	 */
	public static void execute(IProject project, LibraryProviderOperationConfig config, IProgressMonitor monitor, String containerId)
			throws CoreException {
		IJavaProject javaProject = JavaCore.create(project);
		List<IClasspathEntry> kept = new ArrayList<IClasspathEntry>();
		// Every container entry with this path is dropped, duplicates included; all other entries
		// keep their order.
		for (IClasspathEntry entry : javaProject.getRawClasspath())
			if (entry.getEntryKind() != IClasspathEntry.CPE_CONTAINER || !entry.getPath().equals(new Path(containerId)))
				kept.add(entry);
		// The classpath is written only when an entry was actually removed.
		if (kept.size() < javaProject.getRawClasspath().length)
			javaProject.setRawClasspath(kept.toArray(new IClasspathEntry[kept.size()]), monitor);
	}
}
