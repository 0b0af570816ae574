/* Stand-in for WTP's private UDDI registry wizard (File > New > Web Services): the command wizard of
   PrivateUDDIWidgetBinding. */
package org.eclipse.jst.ws.internal.uddiregistry.wizard;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.command.internal.env.ui.widgets.DynamicWizard;

public class PrivateUDDIWizard extends DynamicWizard {
	public PrivateUDDIWizard() throws CoreException {
		setInitialData("org.eclipse.jst.ws.uddiregistry.wizard"); //$NON-NLS-1$
	}
}
