/* Stand-in for the WTP class of that name: what a library provider does to a project on install or uninstall. */
package org.eclipse.jst.common.project.facet.core.libprov;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class LibraryProviderOperation {
	public abstract void execute(LibraryProviderOperationConfig config, IProgressMonitor monitor) throws CoreException;
}
