/*
 * Lists each binding policy type of the selected endpoint with a configuration status column, plus
 * a Config button that edits the selected type. setReferences rebuilds the rows, table selection
 * decides whether the button is enabled, and the button opens the type's dialog, stores the type
 * back in the endpoint's map, refreshes the row and signals the Apply status listener.
 */
package com.ibm.ast.ws.was9.policyset.ui.tables;

import com.ibm.ast.ws.was7.policyset.ui.tables.AbstractConfigurationTable;
import com.ibm.ast.ws.was9.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table that manages the binding configuration column
 */
public class BindingConfigurationTable extends AbstractConfigurationTable {

	//The status listener for the Apply button
	private Listener statusListener_;
	
	/**
	 * Created in addButtonsAndHandlers, which has to run before setReferences or widgetSelected,
	 * since both of those dereference it.
	 */
	private Button edit_;
	
	/**
	 * Null until setReferences runs, and reset whenever a different endpoint is shown; the button
	 * handler reads its map.
	 */
	private EndPointObject endPointObject;
	
	/**
	 * The constructor
	 * 
	 * @param parent the parent composite
	 * @param statusListener the status listener for the Apply button
	 */

	public BindingConfigurationTable(Composite parent, Listener statusListener, String[] columnOffsets) {
		super(parent, columnOffsets);
		statusListener_ = statusListener;
	}
	
	protected void addButtonsAndHandlers(Composite composite_){
		edit_ = uiUtils.createPushButton(composite_, Activator.getMessage("LABEL_CONFIG"), null, null);
		edit_.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {				
			}

			public void widgetSelected(SelectionEvent e) {
				// Column 0 holds the policy type name, which is also the key into the endpoint's
				// binding configuration map.
				TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
				String policyType = itemToEdit.getText(0);
				PolicyType type = endPointObject.getBindingConfigObjects().get(policyType);
				// A null dialog means the type has no configuration UI, so the map, row and status
				// are left unchanged.
				Dialog dialog = type.getConfigurationDialog(getShell());
				if (dialog != null){
					dialog.open();
					endPointObject.getBindingConfigObjects().put(policyType,type);
					// After the dialog, column 1 is recomputed from validateConfiguration,
					// replacing any general-binding label.
					itemToEdit.setText(new String[]{policyType, type.validateConfiguration()});
					statusListener_.handleEvent(null);
				}
			}
			
		});
		edit_.setEnabled(false);
	}
	
	public void setReferences(EndPointObject endPointObject){
		this.endPointObject = endPointObject;
		// Rows are cleared and the button disabled before the null check, so a null endpoint
		// leaves an empty table with Config off.
		table_.removeAll();
		edit_.setEnabled(false);
		if (endPointObject == null){
			return;
		}
		Map<String, PolicyType> references = endPointObject.getBindingConfigObjects();		
		// When the attached binding has a named binding or is a DefaultBindingObject, every row
		// shows the general-binding label instead of its own validation text, and widgetSelected
		// then keeps Config disabled for it.
		boolean generalBinding = endPointObject.getAttachedBinding().getNamedBinding() != null || endPointObject.getAttachedBinding() instanceof DefaultBindingObject ;
		for(PolicyType policyType: references.values()){
			TableItem newItem = new TableItem(table_, 8);
			newItem.setText(new String[]{policyType.getName(),generalBinding ? Activator.getMessage("GENERAL_BINDING_CONFIGURED" ): policyType.validateConfiguration()});
		}
	}
	
	/**
	 * Click on the table
	 * 
	 * @param e the selection event
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * The selection event for the table
	 */
	public void widgetSelected(SelectionEvent e) {
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		String bindingConfig = itemToEdit.getText(1);
		// Config is enabled only when the status column is neither the not-applicable label nor
		// the general-binding label.
		edit_.setEnabled(!bindingConfig.equals(Activator.getMessage("CONFIGURATION_NA")) && !bindingConfig.equals(Activator.getMessage("GENERAL_BINDING_CONFIGURED")));
	}
}
