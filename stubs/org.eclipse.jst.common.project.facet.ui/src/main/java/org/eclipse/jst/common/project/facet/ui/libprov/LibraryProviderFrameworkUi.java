/* Stand-in for the WTP class of that name: shows the install panel of the provider a library install delegate
 * has chosen (<panel provider action="INSTALL" class/> of the libraryProviderActionPanels extension point). */
package org.eclipse.jst.common.project.facet.ui.libprov;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryInstallDelegate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class LibraryProviderFrameworkUi {
	private LibraryProviderFrameworkUi() {
	}

	/** A composite holding the panel of the chosen provider, empty when it has none. */
	public static Control createInstallLibraryPanel(Composite parent, LibraryInstallDelegate delegate, String label) throws CoreException {
		// The label is ignored in this stub, unlike WTP, which shows it with the panel.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		if (delegate.getLibraryProvider() == null)
			return composite;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.jst.common.project.facet.ui", "libraryProviderActionPanels")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (delegate.getLibraryProvider().getId().equals(e.getAttribute("provider")) //$NON-NLS-1$
					&& "INSTALL".equals(e.getAttribute("action"))) { //$NON-NLS-1$ //$NON-NLS-2$
				((LibraryProviderOperationPanel) e.createExecutableExtension("class")).createControl(composite); //$NON-NLS-1$
			}
		}
		return composite;
	}
}
