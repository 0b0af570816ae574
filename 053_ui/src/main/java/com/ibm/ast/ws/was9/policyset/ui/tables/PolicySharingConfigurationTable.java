package com.ibm.ast.ws.was9.policyset.ui.tables;

import com.ibm.ast.ws.was7.policyset.ui.tables.AbstractConfigurationTable;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.ClientSidePolicySharingConfigDialog;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.ServerSidePolicySharingConfigDialog;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table of the WS-Policy control references of services or clients, keyed by display name: the configure
 * button opens the sharing (service) or acquisition (client) dialog of the selected reference, the remove
 * button clears its setting. Subclasses give the state column and the button enablement.
 */
public abstract class PolicySharingConfigurationTable extends AbstractConfigurationTable {

	/**
	 * Notified with a null event after a row changes or the selection is refreshed.
	 */
	protected Listener statusListener_;

	private String INFOPOP_CSPSC_CONFIG = "CSPSC0001"; //$NON-NLS-1$
	private String INFOPOP_CSPSC_REMOVE = "CSPSC0002"; //$NON-NLS-1$

	protected Button config_;
	protected Button remove_;

	protected Map<String, WSPolicyControlReferenceObject> references;

	private Map<String, BindingObject> bindings;

	/**
	 * Display name to row; cleared and refilled on every refreshTable.
	 */
	private Map<String, TableItem> tableItems = new HashMap<String, TableItem>();

	private boolean isClient;

	/** whether the reference of all services shares (or acquires) the policy, which the others then inherit */
	protected boolean isApplicationLevelWSPolicyEnabled;

	public PolicySharingConfigurationTable(Composite parent, Listener statusListener, String[] columns) {
		super(parent, columns);
		this.statusListener_ = statusListener;
	}

	public void setReferences(Map<String, WSPolicyControlReferenceObject> references) {
		this.references = references;
		refreshTable();
	}

	/** Rebuilds the rows (not those of ignored references), keeping the selected one; needs references and bindings. */
	public void refreshTable() {
		// Either map missing leaves the table untouched; setReferences and setBindings both
		// refresh, so rows appear once both are set.
		if (references == null || bindings == null)
			return;
		// The selection is remembered by display name (column 0), because removeAll drops it and
		// row order may change.
		String selectedDisplayName = table_.getSelectionIndex() >= 0 ? table_.getItem(table_.getSelectionIndex()).getText(0) : null;
		table_.removeAll();
		tableItems.clear();

		// The all-services reference is keyed by the localized label, so its state must be read
		// before the rows are filled.
		WSPolicyControlReferenceObject all = references.get(Activator.getMessage("LABEL_ALL_SERVICES")); //$NON-NLS-1$
		isApplicationLevelWSPolicyEnabled = all != null && all.isWSPolicyEnabled();

		// Row order follows the map's key order.
		for (String displayName : references.keySet()) {
			if (references.get(displayName).isIgnored())
				continue;
			TableItem newItem = new TableItem(table_, 8);
			newItem.setText(new String[] { displayName, getState(displayName) });
			tableItems.put(displayName, newItem);
		}

		// If the previous row is gone, for example now ignored, the first row is selected; an
		// empty table stays unselected.
		TableItem selectedItem = selectedDisplayName == null ? null : tableItems.get(selectedDisplayName);
		if (selectedItem != null)
			table_.select(table_.indexOf(selectedItem));
		else if (table_.getItemCount() > 0)
			table_.select(0);
		// A null event just recomputes button enablement for the new selection.
		widgetSelected(null);
	}

	protected abstract String getConfigLabel();

	protected abstract String getRemoveLabel();

	protected void addButtonsAndHandlers(Composite parent) {
		config_ = uiUtils.createPushButton(parent, getConfigLabel(), null, INFOPOP_CSPSC_CONFIG);
		config_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Needs a selected row; subclasses disable the buttons when there is none.
				String displayName = table_.getItem(table_.getSelectionIndex()).getText(0);
				WSPolicyControlReferenceObject refObject = references.get(displayName);
				// On the client side every reference must be a
				// WSPolicyClientControlReferenceObject.
				Dialog dialog = isClient
						? new ClientSidePolicySharingConfigDialog(getShell(), (WSPolicyClientControlReferenceObject) refObject, bindings)
						: new ServerSidePolicySharingConfigDialog(getShell(), refObject, bindings);
				// JFace open blocks until the dialog closes; the row is refreshed after OK or
				// Cancel alike.
				dialog.open();
				updateRow(displayName);
			}
		});

		remove_ = uiUtils.createPushButton(parent, getRemoveLabel(), null, INFOPOP_CSPSC_REMOVE);
		remove_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String displayName = table_.getItem(table_.getSelectionIndex()).getText(0);
				WSPolicyControlReferenceObject refObject = references.get(displayName);
				// reset clears the resource too: the reference stays bound to it
				String resource = refObject.getResource();
				refObject.reset();
				refObject.setResource(resource);
				updateRow(displayName);
			}
		});
	}

	/** The state of the row may have changed; that of all services changes what the others inherit. */
	private void updateRow(String displayName) {
		// The all-services row changes what every other row inherits, so all rows are rebuilt.
		if (displayName.equals(Activator.getMessage("LABEL_ALL_SERVICES"))) //$NON-NLS-1$
			refreshTable();
		else {
			tableItems.get(displayName).setText(new String[] { displayName, getState(displayName) });
			widgetSelected(null);
		}
		// The listener is told after every configure or remove.
		statusListener_.handleEvent(null);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	public void setClient(boolean isClient) {
		this.isClient = isClient;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		this.bindings = bindings;
		refreshTable();
	}

	/** Selects the row of the display name, the first row when there is none. */
	public void selectClient(String displayName) {
		// A name with no row, or a row no longer in the table, selects the first row.
		TableItem item = displayName == null ? null : tableItems.get(displayName);
		if (item == null || table_.indexOf(item) == -1)
			table_.select(0);
		else
			table_.select(table_.indexOf(item));
		// Refreshing keeps the row just selected, because refreshTable restores the selection by
		// display name.
		refreshTable();
	}

	protected abstract String getState(String displayName);

	public abstract void widgetSelected(SelectionEvent e);
}
