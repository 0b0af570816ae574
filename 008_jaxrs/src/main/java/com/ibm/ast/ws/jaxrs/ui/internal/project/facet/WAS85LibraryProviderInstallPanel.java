/*
 * Gives this library provider's install step an empty settings panel.
 */
package com.ibm.ast.ws.jaxrs.ui.internal.project.facet;

import org.eclipse.jst.common.project.facet.ui.libprov.LibraryProviderOperationPanel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WAS85LibraryProviderInstallPanel extends LibraryProviderOperationPanel {

	public Control createControl(Composite parent) {
		// Style 0 sets no SWT style bits; the composite gets no children or layout, so the panel
		// shows nothing.
		Composite composite = new Composite(parent, 0);
		return composite;
	}

}
