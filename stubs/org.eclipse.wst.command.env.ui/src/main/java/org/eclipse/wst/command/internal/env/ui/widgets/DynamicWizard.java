/* Stand-in for the WTP class of that name: the wizard of a CommandWidgetBinding named by the "wizards" extension
   point. It walks the binding's fragment tree in order; at each fragment it hands on the mapped values, runs
   the fragment's command, and stops at the page registered for the fragment's id; a fragment's own mappings are
   registered when it is first reached. The dialog shows Back and Next from the first page on; Next walks on from
   the page shown, with the values of the pages seen so far; Finish walks to the end, running the commands left and
   skipping their pages. */
package org.eclipse.wst.command.internal.env.ui.widgets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.command.internal.env.core.common.Condition;
import org.eclipse.wst.command.internal.env.core.data.DataFlowManager;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.eclipse.EnvironmentManager;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class DynamicWizard extends Wizard implements INewWizard {
	private static final String PLUGIN_ID = "org.eclipse.wst.command.env.ui"; //$NON-NLS-1$

	private final WidgetRegistry widgetRegistry = new WidgetRegistry();
	private final DataFlowManager dataManager = new DataFlowManager();
	private final List<Condition> canFinishConditions = new ArrayList<Condition>();
	private final IEnvironment environment = EnvironmentManager.getNewEnvironment();
	private CommandFragment root;
	private Page firstPage;
	/** the page from which the walk reached the end of the tree */
	private Page lastPage;
	private IStatus failure;
	private final Set<CommandFragment> registered = Collections.newSetFromMap(new IdentityHashMap<CommandFragment, Boolean>());

	public DynamicWizard() {
		setForcePreviousAndNextButtons(true); // the pages after the first are made as the walk reaches them
	}

	/** Makes the fragment tree and registers the pages and mappings of the wizard of that id. */
	public void setInitialData(String wizardId) throws CoreException {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "wizards")) { //$NON-NLS-1$
			if (wizardId.equals(e.getAttribute("id"))) { //$NON-NLS-1$
				CommandWidgetBinding binding = (CommandWidgetBinding) e.createExecutableExtension("class"); //$NON-NLS-1$
				setWindowTitle(e.getAttribute("name")); //$NON-NLS-1$
				binding.registerWidgetMappings(widgetRegistry);
				binding.registerDataMappings(dataManager);
				binding.registerCanFinish(canFinishConditions::add);
				root = binding.create().create();
				registered.add(root);
				root.registerDataMappings(dataManager);
				return;
			}
		}
		throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No wizard " + wizardId)); //$NON-NLS-1$
	}

	/** The selection, and the SelectionCommand that holds it, are sources of mapped values. */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		if (selection != null) {
			dataManager.register(selection);
			dataManager.register(new SelectionCommand(selection));
		}
	}

	/** The first page of the tree, reached by running the commands before it; null when there is none. */
	public IWizardPage getStartingPage() {
		if (firstPage == null && root != null) {
			List<CommandFragment> path = new ArrayList<CommandFragment>(Collections.singletonList(root));
			firstPage = visit(path);
			if (firstPage == null && failure == null)
				firstPage = walk(path);
		}
		return firstPage;
	}

	public void addPages() {
		getStartingPage();
	}

	public boolean canFinish() {
		for (Condition c : canFinishConditions)
			if (!c.evaluate())
				return false;
		return getContainer().getCurrentPage() != null && getContainer().getCurrentPage().isPageComplete();
	}

	public boolean performFinish() {
		Page page = (Page) getContainer().getCurrentPage();
		if (page == lastPage)
			return true;
		failure = null;
		List<CommandFragment> path = new ArrayList<CommandFragment>(page.path);
		while (walk(path) != null)
			;
		if (failure != null)
			page.setErrorMessage(failure.getMessage());
		return failure == null;
	}

	/**
	 * Registers the data mappings of the last fragment of the path (the first time it is reached), hands the mapped
	 * values to it and runs its command; returns its page, if any.
	 */
	private Page visit(List<CommandFragment> path) {
		CommandFragment fragment = path.get(path.size() - 1);
		if (registered.add(fragment))
			fragment.registerDataMappings(dataManager);
		dataManager.process(fragment);
		AbstractDataModelOperation command = fragment.getCommand();
		if (command != null) {
			command.setEnvironment(environment);
			dataManager.process(command);
			IStatus status;
			try {
				status = command.execute(new NullProgressMonitor(), null);
			} catch (Exception e) {
				status = new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e);
			}
			dataManager.register(command);
			if (status != null && status.getSeverity() == IStatus.ERROR) {
				failure = status;
				return null;
			}
		}
		WidgetContributorFactory factory = widgetRegistry.getFactory(fragment.getId());
		if (factory == null)
			return null;
		Page page = new Page(fragment.getId(), new ArrayList<CommandFragment>(path), factory.create());
		addPage(page);
		return page;
	}

	/**
	 * Walks on from the last fragment of the path, which was visited: into its sub fragments first, then on to the
	 * next fragments up the tree, up to the next page. Returns null at the end of the tree or when a command failed.
	 */
	private Page walk(List<CommandFragment> path) {
		CommandFragment next = path.get(path.size() - 1).getFirstSubFragment();
		while (true) {
			while (next == null && path.size() > 1) {
				CommandFragment done = path.remove(path.size() - 1);
				next = path.get(path.size() - 1).getNextSubFragment(done);
			}
			if (next == null)
				return null;
			path.add(next);
			Page page = visit(path);
			if (page != null || failure != null)
				return page;
			next = next.getFirstSubFragment();
		}
	}

	/** The page of a fragment: its contributor's controls, whose status decides whether the wizard may go on. */
	private class Page extends WizardPage {
		final List<CommandFragment> path;
		private final WidgetContributor contributor;

		Page(String id, List<CommandFragment> path, WidgetContributor contributor) {
			super(id, widgetRegistry.getTitle(id), null);
			setDescription(widgetRegistry.getDescription(id));
			this.path = path;
			this.contributor = contributor;
		}

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout());
			contributor.addControls(composite, event -> validate());
			dataManager.process(contributor);
			contributor.internalize();
			dataManager.register(contributor);
			setControl(composite);
			validate();
		}

		private void validate() {
			if (lastPage == this)
				lastPage = null; // changed values: the rest of the tree runs again
			IStatus status = contributor.getStatus();
			int severity = status == null ? IStatus.OK : status.getSeverity();
			setErrorMessage(severity == IStatus.ERROR ? status.getMessage() : null);
			setMessage(severity == IStatus.WARNING ? status.getMessage() : null, WARNING);
			setPageComplete(severity != IStatus.ERROR);
		}

		public boolean canFlipToNextPage() {
			return isPageComplete() && lastPage != this;
		}

		public IWizardPage getNextPage() {
			contributor.externalize();
			failure = null;
			Page next = walk(new ArrayList<CommandFragment>(path));
			if (failure != null)
				setErrorMessage(failure.getMessage());
			else if (next == null) {
				lastPage = this;
				getContainer().updateButtons();
			}
			return next;
		}
	}
}
