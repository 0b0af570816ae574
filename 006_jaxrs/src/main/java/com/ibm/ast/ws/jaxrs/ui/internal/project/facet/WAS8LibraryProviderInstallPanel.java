package com.ibm.ast.ws.jaxrs.ui.internal.project.facet;

import org.eclipse.jst.common.project.facet.ui.libprov.LibraryProviderOperationPanel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * JAXRS version, configuration panel
 */
public class WAS8LibraryProviderInstallPanel extends LibraryProviderOperationPanel {

  /**
   * {@inheritDoc}
   */
  public Control createControl(final Composite parent) {
    // The panel is empty
    return new Composite(parent, SWT.NONE);
  }
}
