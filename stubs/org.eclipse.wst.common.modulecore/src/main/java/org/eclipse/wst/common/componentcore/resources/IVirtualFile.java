package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IFile;

/** Stand-in for WTP's IVirtualFile: a file of a module, over a workspace file. */
public interface IVirtualFile {
	IFile getUnderlyingFile();

	boolean exists();

	IVirtualFolder getParent();
}
