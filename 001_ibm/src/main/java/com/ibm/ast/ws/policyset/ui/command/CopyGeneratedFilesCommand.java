/*
 * setSourceFile and setTargetPath must both be called before execute. execute resolves the target
 * path to a workspace container and hands each file to the recursive copy method. copy makes any
 * missing folders through create, mirrors subfolders, and either replaces a file's contents or
 * creates the file. The first failure stops the copy and becomes an error status naming the source
 * and target.
 */
package com.ibm.ast.ws.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Copies files made outside the workspace into a folder of the workspace: a file into the folder, or the
 * contents of a folder (with its subfolders) into it. Files already there are replaced.
 */
public class CopyGeneratedFilesCommand extends AbstractDataModelOperation {
	private File sourceFile;
	private IPath targetPath;

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		try {
			// A one-segment path such as /proj names a project; a longer one such as /proj/gen
			// names a folder inside it.
			IContainer target = targetPath.segmentCount() == 1 ? ResourcesPlugin.getWorkspace().getRoot().getProject(targetPath.segment(0))
					: ResourcesPlugin.getWorkspace().getRoot().getFolder(targetPath);
			// For a source folder only its contents are copied, not the folder itself. If the
			// folder can't be listed, listFiles gives null and nothing is copied.
			if (sourceFile.isDirectory()) {
				File[] files = sourceFile.listFiles();
				if (files != null)
					for (File f : files)
						copy(f, target, monitor);
			} else {
				copy(sourceFile, target, monitor);
			}
		} catch (Exception e) {
			return new Status(IStatus.ERROR, Activator.PLUGIN_ID, Activator.getMessage("ERROR_COPYING_FILE", new Object[] { sourceFile, targetPath }), e); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}

	private void copy(File source, IContainer target, IProgressMonitor monitor) throws CoreException, IOException {
		create(target, monitor);
		if (source.isDirectory()) {
			IFolder folder = target.getFolder(new org.eclipse.core.runtime.Path(source.getName()));
			create(folder, monitor);
			File[] files = source.listFiles();
			if (files != null)
				for (File f : files)
					copy(f, folder, monitor);
			return;
		}
		IFile file = target.getFile(new org.eclipse.core.runtime.Path(source.getName()));
		// Refreshing first lets exists see a file that was written on disk outside the workspace,
		// so setContents replaces it instead of create failing on it.
		file.refreshLocal(IResource.DEPTH_ZERO, monitor);
		try (InputStream in = new FileInputStream(source)) {
			if (file.exists())
				file.setContents(in, true, false, monitor);
			else
				file.create(in, true, monitor);
		}
	}

	/**
	 * Parents are made first, from the top down. A project is not an IFolder, so the recursion
	 * stops there and a project is never created.
	 */
	private static void create(IContainer container, IProgressMonitor monitor) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			create(container.getParent(), monitor);
			// The refresh finds a folder that already exists on disk but is unknown to the
			// workspace, so create is not called for it.
			container.refreshLocal(IResource.DEPTH_ZERO, monitor);
			if (!container.exists())
				((IFolder) container).create(true, true, monitor);
		}
	}

	public void setSourceFile(File sourceFile) {
		this.sourceFile = sourceFile;
	}

	public void setTargetPath(IPath targetPath) {
		this.targetPath = targetPath;
	}
}
