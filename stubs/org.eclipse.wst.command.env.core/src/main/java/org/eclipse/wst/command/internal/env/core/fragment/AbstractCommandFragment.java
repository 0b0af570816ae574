/* Stand-in for the WTP class of that name: a fragment with an id, a command and no sub fragments. */
package org.eclipse.wst.command.internal.env.core.fragment;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public abstract class AbstractCommandFragment implements CommandFragment {
	private String id;
	private AbstractDataModelOperation command;

	protected AbstractCommandFragment(AbstractDataModelOperation command, String id) {
		this.command = command;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public AbstractDataModelOperation getCommand() {
		return command;
	}

	public CommandFragment getFirstSubFragment() {
		return null;
	}

	public CommandFragment getNextSubFragment(CommandFragment subFragment) {
		return null;
	}

	public void registerDataMappings(DataMappingRegistry registry) {
	}
}
