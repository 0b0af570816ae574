package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.wst.common.environment.IStatusHandler;

/**
 * Copies the generated Java files into the project like CopyGeneratedJavaFilesCommand, but only
 * those that are new or differ from the file in the project, and notes the projects it changed.
 */
public class CompareAndCopyJavaFilesCommand extends CopyGeneratedJavaFilesCommand {
	private IJavaProject javaProject;
	private HashSet<String> affectedProjects;

	public CompareAndCopyJavaFilesCommand(boolean shouldRunAsJob) {
		super(shouldRunAsJob);
	}

	public void setJavaProject(IJavaProject javaProject) {
		this.javaProject = javaProject;
		// project is the field the inherited copy writes into; it is set here so that it always
		// belongs to javaProject.
		this.project = javaProject.getProject();
	}

	/** The set the names of the changed projects are added to, if any. */
	public void setAffectedProjects(HashSet<String> affectedProjects) {
		this.affectedProjects = affectedProjects;
	}

	@Override
	protected IStatus overwriteResource(File tempFile, IPath tmpPath, IProgressMonitor monitor, IStatusHandler handler) {
		IFile target = ResourcesPlugin.getWorkspace().getRoot().getFile(tmpPath);
		// A target that does not exist yet is always copied.
		if (target.exists()) {
			try (InputStream in = target.getContents(true)) {
				// Compared byte for byte: an unchanged file is left as it is and its project is
				// not marked affected.
				if (Arrays.equals(in.readAllBytes(), Files.readAllBytes(tempFile.toPath())))
					return Status.OK_STATUS;
			} catch (Exception e) {
				// A failed read stops the copy of this file with an error rather than overwriting
				// it.
				return StatusUtils.errorStatus(e);
			}
		}
		IStatus status = super.overwriteResource(tempFile, tmpPath, monitor, handler);
		// Only a successful write marks the project as affected.
		if (status.isOK() && affectedProjects != null)
			affectedProjects.add(target.getProject().getName());
		return status;
	}
}
