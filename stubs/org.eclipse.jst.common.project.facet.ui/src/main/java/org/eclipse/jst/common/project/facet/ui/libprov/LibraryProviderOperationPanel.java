/* Stand-in for the WTP class of that name: the panel a library provider shows for one of its actions. */
package org.eclipse.jst.common.project.facet.ui.libprov;

import org.eclipse.jst.common.project.facet.core.libprov.LibraryInstallDelegate;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class LibraryProviderOperationPanel {
	private LibraryInstallDelegate config;

	public void setOperationConfig(LibraryInstallDelegate config) {
		this.config = config;
	}

	public LibraryInstallDelegate getOperationConfig() {
		return config;
	}

	public abstract Control createControl(Composite parent);
}
