/* Stand-in for the WTP class of that name: the panel a library provider shows for one of its actions. */
package org.eclipse.jst.common.project.facet.ui.libprov;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class LibraryProviderOperationPanel {
	public abstract Control createControl(Composite parent);
}
