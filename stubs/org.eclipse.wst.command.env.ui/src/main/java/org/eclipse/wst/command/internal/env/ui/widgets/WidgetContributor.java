/* Stand-in for the WTP interface of that name: the controls of a wizard page. */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public interface WidgetContributor {
	/** Creates the controls; statusListener is told when the page's values change. */
	WidgetDataEvents addControls(Composite parent, Listener statusListener);

	/** The state of the page's values: null or OK lets the wizard go on. */
	IStatus getStatus();

	void internalize();

	void externalize();
}
