/* Stand-in for the WTP interface of that name: a tree of commands that a wizard runs in order. */
package org.eclipse.wst.command.internal.env.core.fragment;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public interface CommandFragment {
	/** The id of the fragment; a wizard shows the page registered under it, if any. */
	String getId();

	/** The command this fragment runs before its sub fragments, or null. */
	AbstractDataModelOperation getCommand();

	CommandFragment getFirstSubFragment();

	CommandFragment getNextSubFragment(CommandFragment subFragment);

	void registerDataMappings(DataMappingRegistry registry);
}
