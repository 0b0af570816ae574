package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;

/** Stand-in for WTP's IVirtualFolder: a folder of a module, over a workspace folder. */
public interface IVirtualFolder {
	IContainer getUnderlyingFolder();

	IVirtualFile getFile(IPath path);

	IVirtualFile getFile(String path);

	/** All workspace folders the module folder is made of. */
	IContainer[] getUnderlyingFolders();

	IVirtualFolder getFolder(String path);

	/** The path of the (first) underlying folder in the workspace. */
	IPath getWorkspaceRelativePath();

	/** The path of the (first) underlying folder in its project. */
	IPath getProjectRelativePath();
}
