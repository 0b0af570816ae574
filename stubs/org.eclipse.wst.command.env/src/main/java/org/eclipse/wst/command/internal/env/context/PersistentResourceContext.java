/* Stand-in for the WTP command framework: the resource settings kept in the preferences of
   org.eclipse.wst.command.env (overwriteFiles, default off; createFolders, default on). */
package org.eclipse.wst.command.internal.env.context;

import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.command.internal.env.core.context.ResourceContext;

public class PersistentResourceContext implements ResourceContext {
	private static final String ID = "org.eclipse.wst.command.env"; //$NON-NLS-1$
	private static final PersistentResourceContext instance = new PersistentResourceContext();

	public static PersistentResourceContext getInstance() {
		return instance;
	}

	public boolean isOverwriteFilesEnabled() {
		return Platform.getPreferencesService().getBoolean(ID, "overwriteFiles", false, null); //$NON-NLS-1$
	}

	public boolean isCreateFoldersEnabled() {
		return Platform.getPreferencesService().getBoolean(ID, "createFolders", true, null); //$NON-NLS-1$
	}
}
