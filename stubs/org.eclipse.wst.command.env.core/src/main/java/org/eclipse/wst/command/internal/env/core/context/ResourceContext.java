/* Stand-in for the WTP command framework: what commands may do to workspace files they write. */
package org.eclipse.wst.command.internal.env.core.context;

public interface ResourceContext {
	/** Whether existing files are overwritten without asking. */
	boolean isOverwriteFilesEnabled();

	/** Whether missing folders are created. */
	boolean isCreateFoldersEnabled();
}
