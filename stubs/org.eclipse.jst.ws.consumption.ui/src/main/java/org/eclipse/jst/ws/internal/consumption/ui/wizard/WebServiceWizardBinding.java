/* Stand-in for WTP's Web Service and Web Service Client wizards (their command fragments, servers and runtimes are
   not rebuilt): a wizard of one page that shows the object it starts from and the web service runtime the
   wizards preselect. */
package org.eclipse.jst.ws.internal.consumption.ui.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jst.ws.internal.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

public class WebServiceWizardBinding implements CommandWidgetBinding {
	private static final String START = "WebServiceWizard.start"; //$NON-NLS-1$

	public CommandFragmentFactory create() {
		return () -> new SimpleFragment(START);
	}

	public void registerWidgetMappings(WidgetRegistry widgetRegistry) {
		widgetRegistry.add(START, "Web Services", "The object the web service starts from.", StartPage::new); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void registerDataMappings(DataMappingRegistry dataRegistry) {
		dataRegistry.addMapping(IStructuredSelection.class, "FirstElement", StartPage.class); //$NON-NLS-1$
	}

	public void registerCanFinish(CanFinishRegistry canFinishRegistry) {
	}

	/** The page: the starting object (mapped in after the controls are made) and the runtime. */
	public static class StartPage extends SimpleWidgetDataContributor {
		private Object firstElement;
		private Label start;
		private Label runtime;

		public void setFirstElement(Object firstElement) {
			this.firstElement = firstElement;
		}

		public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
			start = new Label(parent, SWT.NONE);
			runtime = new Label(parent, SWT.NONE);
			return this;
		}

		public void internalize() {
			start.setText("Starting point: " + firstElement); //$NON-NLS-1$
			runtime.setText("Web service runtime: " //$NON-NLS-1$
					+ WebServiceConsumptionUIPlugin.getInstance().getServerRuntimeContext().getRuntimeId());
		}
	}
}
