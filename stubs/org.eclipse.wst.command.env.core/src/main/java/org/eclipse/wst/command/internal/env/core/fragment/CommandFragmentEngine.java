/* Stand-in for the WTP class of that name: runs the commands of a fragment tree in order, with the data mappings of
 * its fragments and of the caller, and stops at the first command that ends in error. */
package org.eclipse.wst.command.internal.env.core.fragment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.command.internal.env.core.data.DataFlowManager;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class CommandFragmentEngine {
	private final CommandFragment root;
	private final DataFlowManager dataManager;
	private final IEnvironment environment;
	private final List<Object> dataObjects = new ArrayList<Object>();

	public CommandFragmentEngine(CommandFragment root, DataFlowManager dataManager, IEnvironment environment) {
		this.root = root;
		this.dataManager = dataManager;
		this.environment = environment;
		root.registerDataMappings(dataManager);
	}

	/** An object that is no command (a page, the wizard's own state): a source of values and a target of mappings. */
	public void addDataObject(Object object) {
		dataObjects.add(object);
		dataManager.register(object);
	}

	public IStatus run(IProgressMonitor monitor) {
		return run(root, monitor);
	}

	private IStatus run(CommandFragment fragment, IProgressMonitor monitor) {
		AbstractDataModelOperation command = fragment.getCommand();
		if (command != null) {
			command.setEnvironment(environment);
			dataManager.process(command);
			IStatus status;
			try {
				status = command.execute(monitor, null);
			} catch (Exception e) {
				status = new Status(IStatus.ERROR, "org.eclipse.wst.command.env.core", e.toString(), e); //$NON-NLS-1$
			}
			dataManager.register(command);
			for (Object o : dataObjects)
				dataManager.process(o);
			if (status != null && status.getSeverity() == IStatus.ERROR)
				return status;
		}
		for (CommandFragment sub = fragment.getFirstSubFragment(); sub != null; sub = fragment.getNextSubFragment(sub)) {
			IStatus status = run(sub, monitor);
			if (status.getSeverity() == IStatus.ERROR)
				return status;
		}
		return Status.OK_STATUS;
	}
}
