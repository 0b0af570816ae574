/* Stand-in for the WTP interface of that name: what addControls hands back (the page itself, here). */
package org.eclipse.wst.command.internal.env.ui.widgets;

public interface WidgetDataEvents {
}
