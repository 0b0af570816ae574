/* Stand-in for the WTP interface of that name: makes the contributor of a page. */
package org.eclipse.wst.command.internal.env.ui.widgets;

public interface WidgetContributorFactory {
	WidgetContributor create();
}
