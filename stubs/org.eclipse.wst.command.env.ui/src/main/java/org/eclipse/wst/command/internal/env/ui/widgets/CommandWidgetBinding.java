/* Stand-in for the WTP interface of that name: a wizard's fragment tree, with its pages (by fragment id), data
   mappings and finish conditions. */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;

public interface CommandWidgetBinding {
	CommandFragmentFactory create();

	void registerWidgetMappings(WidgetRegistry widgetRegistry);

	void registerDataMappings(DataMappingRegistry dataRegistry);

	void registerCanFinish(CanFinishRegistry canFinishRegistry);
}
