/* Stand-in for the WTP class of that name: sub fragments run one after the other. */
package org.eclipse.wst.command.internal.env.core.fragment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;

public class SequenceFragment extends AbstractCommandFragment {
	private final List<CommandFragment> fragments = new ArrayList<CommandFragment>();

	public SequenceFragment() {
		super(null, "");
	}

	public SequenceFragment(String id) {
		super(null, id);
	}

	public void add(CommandFragment fragment) {
		fragments.add(fragment);
	}

	public CommandFragment getFirstSubFragment() {
		return fragments.isEmpty() ? null : fragments.get(0);
	}

	public CommandFragment getNextSubFragment(CommandFragment subFragment) {
		int next = fragments.indexOf(subFragment) + 1;
		return next > 0 && next < fragments.size() ? fragments.get(next) : null;
	}

	public void registerDataMappings(DataMappingRegistry registry) {
		for (CommandFragment fragment : fragments)
			fragment.registerDataMappings(registry);
	}
}
