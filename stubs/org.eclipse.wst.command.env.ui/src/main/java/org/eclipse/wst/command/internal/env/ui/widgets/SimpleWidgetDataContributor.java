/* Stand-in for the WTP class of that name: a page contributor with no controls and no status of its own. */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class SimpleWidgetDataContributor implements WidgetContributor, WidgetDataEvents {
	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		return this;
	}

	public IStatus getStatus() {
		return null;
	}

	public void internalize() {
	}

	public void externalize() {
	}
}
