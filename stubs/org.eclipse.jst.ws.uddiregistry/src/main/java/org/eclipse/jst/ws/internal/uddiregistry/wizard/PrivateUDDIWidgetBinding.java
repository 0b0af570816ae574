/* Stand-in for the fragments and pages of WTP's private UDDI registry wizard. Its first page lists the registry types
   of the extension point com.ibm.ast.ws.uddi.registry.PrivateUDDIRegistryType and the operations (deploy, update,
   remove); the page tells why the chosen type cannot do the chosen one. The wizard then goes on with the chosen
   type's page ("PrivateUDDIConfigPageWidget") and the fragment of the operation, with the type's pages, data
   mappings and finish conditions. */
package org.eclipse.jst.ws.internal.uddiregistry.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.AbstractCommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

public class PrivateUDDIWidgetBinding implements CommandWidgetBinding {
	private static final String SELECTION_PAGE = "PrivateUDDISelectionWidget"; //$NON-NLS-1$
	private static final String TYPE_PAGE = "PrivateUDDIConfigPageWidget"; //$NON-NLS-1$

	private WidgetRegistry widgetRegistry;
	private DataMappingRegistry dataRegistry;
	private CanFinishRegistry canFinishRegistry;

	public CommandFragmentFactory create() {
		return () -> {
			SequenceFragment root = new SequenceFragment();
			root.add(new SimpleFragment(SELECTION_PAGE));
			root.add(new OperationFragment());
			return root;
		};
	}

	public void registerWidgetMappings(WidgetRegistry widgetRegistry) {
		this.widgetRegistry = widgetRegistry;
		widgetRegistry.add(SELECTION_PAGE, "Private UDDI Registry", //$NON-NLS-1$
				"Choose the type of the registry and what to do with it.", SelectionPage::new); //$NON-NLS-1$
	}

	public void registerDataMappings(DataMappingRegistry dataRegistry) {
		this.dataRegistry = dataRegistry;
		dataRegistry.addMapping(SelectionPage.class, "RegistryType", OperationFragment.class); //$NON-NLS-1$
		dataRegistry.addMapping(SelectionPage.class, "Operation", OperationFragment.class); //$NON-NLS-1$
	}

	public void registerCanFinish(CanFinishRegistry canFinishRegistry) {
		this.canFinishRegistry = canFinishRegistry;
	}

	/** The chosen type's page, then the fragment of the chosen operation. */
	public class OperationFragment extends AbstractCommandFragment {
		private WASPrivateUDDIRegistryType registryType;
		private byte operation;

		OperationFragment() {
			super(null, ""); //$NON-NLS-1$
		}

		public void setRegistryType(WASPrivateUDDIRegistryType registryType) {
			this.registryType = registryType;
		}

		public void setOperation(byte operation) {
			this.operation = operation;
		}

		public CommandFragment getFirstSubFragment() {
			if (registryType == null)
				return null;
			registryType.registerWidgetMappings(widgetRegistry);
			registryType.registerDataMappings(dataRegistry);
			registryType.registerCanFinish(canFinishRegistry);
			SequenceFragment fragment = new SequenceFragment();
			fragment.add(new SimpleFragment(TYPE_PAGE));
			fragment.add(registryType.getFragment(operation));
			return fragment;
		}
	}

	/** The first page: the registry types and the operations. */
	public static class SelectionPage extends SimpleWidgetDataContributor {
		private static final String[] OPERATIONS = { "Deploy", "Update categories", "Remove" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		private final List<WASPrivateUDDIRegistryType> types = new ArrayList<WASPrivateUDDIRegistryType>();
		private org.eclipse.swt.widgets.List typeList;
		private final Button[] operationButtons = new Button[OPERATIONS.length];

		public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
			new Label(parent, SWT.NONE).setText("Registry type:"); //$NON-NLS-1$
			typeList = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.SINGLE);
			typeList.setLayoutData(new GridData(GridData.FILL_BOTH));
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.ast.ws.uddi.registry.PrivateUDDIRegistryType")) { //$NON-NLS-1$
				try {
					WASPrivateUDDIRegistryType type = (WASPrivateUDDIRegistryType) e.createExecutableExtension("class"); //$NON-NLS-1$
					types.add(type);
					typeList.add(type.getName());
				} catch (CoreException ex) {
					Platform.getLog(getClass()).log(ex.getStatus());
				}
			}
			typeList.addListener(SWT.Selection, statusListener);
			for (int i = 0; i < OPERATIONS.length; i++) {
				operationButtons[i] = new Button(parent, SWT.RADIO);
				operationButtons[i].setText(OPERATIONS[i]);
				operationButtons[i].addListener(SWT.Selection, statusListener);
			}
			operationButtons[WASPrivateUDDIRegistryType.OP_DEPLOY].setSelection(true);
			return this;
		}

		public WASPrivateUDDIRegistryType getRegistryType() {
			int index = typeList.getSelectionIndex();
			return index < 0 ? null : types.get(index);
		}

		public byte getOperation() {
			for (byte i = 0; i < operationButtons.length; i++)
				if (operationButtons[i].getSelection())
					return i;
			return WASPrivateUDDIRegistryType.OP_DEPLOY;
		}

		public IStatus getStatus() {
			WASPrivateUDDIRegistryType type = getRegistryType();
			if (type == null)
				return new Status(IStatus.ERROR, "org.eclipse.jst.ws.uddiregistry", "Choose a registry type."); //$NON-NLS-1$ //$NON-NLS-2$
			return type.getOperationStatus(getOperation());
		}
	}
}
