/* Stand-in for the WTP command framework: writes a workspace file as a resource context allows. An existing
   file is overwritten when the context says so, or when the status handler's answer to the question is yes;
   the writing is done by Debian's org.eclipse.wst.common.environment. */
package org.eclipse.wst.command.internal.env.common;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.command.internal.env.core.context.ResourceContext;
import org.eclipse.wst.common.environment.Choice;
import org.eclipse.wst.common.environment.IStatusHandler;

public final class FileResourceUtils {
	private static final String ID = "org.eclipse.wst.command.env"; //$NON-NLS-1$

	/** The file written, or null when it was not (the answer was no, or a folder may not be made). */
	public static IFile createFile(ResourceContext context, IPath path, InputStream in, IProgressMonitor monitor,
			IStatusHandler handler) throws CoreException {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if (file.exists() && !context.isOverwriteFilesEnabled()) {
			Choice yes = new Choice('Y', "Yes"); //$NON-NLS-1$
			Choice answer = handler.report(new Status(IStatus.WARNING, ID, "The file " + path + " exists. Overwrite it?"), //$NON-NLS-1$ //$NON-NLS-2$
					new Choice[] { yes, new Choice('N', "No") }); //$NON-NLS-1$
			if (answer == null || answer.getShortcut() != 'Y')
				return null;
		}
		if (!file.getParent().exists() && !context.isCreateFoldersEnabled())
			return null;
		return org.eclipse.wst.common.internal.environment.eclipse.FileResourceUtils.createFile(path, in, handler);
	}
}
