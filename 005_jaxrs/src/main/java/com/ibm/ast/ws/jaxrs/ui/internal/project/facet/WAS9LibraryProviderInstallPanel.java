/*
 * Gives the JAX-RS library provider an options panel that holds no widgets, so the user has
 * nothing to choose or edit.
 */
package com.ibm.ast.ws.jaxrs.ui.internal.project.facet;

import org.eclipse.jst.common.project.facet.ui.libprov.LibraryProviderOperationPanel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WAS9LibraryProviderInstallPanel extends LibraryProviderOperationPanel {

	@Override
	public Control createControl(final Composite parent) {
	    // Created with no style bits and no layout, the composite stays empty.
	    final Composite composite = new Composite(parent, SWT.NONE);
        // As a child of the parent, it is disposed along with the parent.
        return composite;
	}
}
