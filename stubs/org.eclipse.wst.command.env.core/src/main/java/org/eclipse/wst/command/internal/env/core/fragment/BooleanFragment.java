/* Stand-in for the WTP class of that name: one of two fragments, chosen by a condition when the fragment runs. */
package org.eclipse.wst.command.internal.env.core.fragment;

import org.eclipse.wst.command.internal.env.core.common.Condition;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;

public class BooleanFragment extends AbstractCommandFragment {
	private CommandFragment trueFragment;
	private CommandFragment falseFragment;
	private Condition condition;

	public BooleanFragment(CommandFragment trueFragment, Condition condition) {
		this(trueFragment, null, condition);
	}

	public BooleanFragment(CommandFragment trueFragment, CommandFragment falseFragment, Condition condition) {
		super(null, "");
		this.trueFragment = trueFragment;
		this.falseFragment = falseFragment;
		this.condition = condition;
	}

	public CommandFragment getFirstSubFragment() {
		return condition != null && condition.evaluate() ? trueFragment : falseFragment;
	}

	public void registerDataMappings(DataMappingRegistry registry) {
		if (trueFragment != null)
			trueFragment.registerDataMappings(registry);
		if (falseFragment != null)
			falseFragment.registerDataMappings(registry);
	}
}
