package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;

/** Stand-in for WTP's IVirtualFolder: a folder of a module, over a workspace folder. */
public interface IVirtualFolder {
	IContainer getUnderlyingFolder();

	IVirtualFile getFile(IPath path);

	/** All workspace folders the module folder is made of. */
	IContainer[] getUnderlyingFolders();

	IVirtualFolder getFolder(String path);
}
