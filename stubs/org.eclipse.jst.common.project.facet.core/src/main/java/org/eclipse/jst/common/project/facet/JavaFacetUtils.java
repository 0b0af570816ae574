/* Stand-in for the WTP class of that name: the Java facet versions of Java 5 and 6, and a full build of a project. */
package org.eclipse.jst.common.project.facet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public final class JavaFacetUtils {
	public static final IProjectFacetVersion JAVA_50 = JavaFacet.FACET.getVersion("1.5"); //$NON-NLS-1$
	public static final IProjectFacetVersion JAVA_60 = JavaFacet.FACET.getVersion("1.6"); //$NON-NLS-1$

	private JavaFacetUtils() {
	}

	/** Builds the project from scratch in a job. */
	public static void scheduleFullBuild(final IProject project) {
		WorkspaceJob job = new WorkspaceJob("Building " + project.getName()) { //$NON-NLS-1$
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				project.build(IncrementalProjectBuilder.FULL_BUILD, monitor);
				return Status.OK_STATUS;
			}
		};
		job.setRule(project.getWorkspace().getRuleFactory().buildRule());
		job.schedule();
	}
}
