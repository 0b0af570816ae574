/* Stand-in for the WTP class of that name: a fragment of one command, or of one page (a command of null). */
package org.eclipse.wst.command.internal.env.core.fragment;

import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class SimpleFragment extends AbstractCommandFragment {
	public SimpleFragment(AbstractDataModelOperation command, String id) {
		super(command, id);
	}

	public SimpleFragment(String id) {
		super(null, id);
	}

	public SimpleFragment() {
		super(null, "");
	}
}
