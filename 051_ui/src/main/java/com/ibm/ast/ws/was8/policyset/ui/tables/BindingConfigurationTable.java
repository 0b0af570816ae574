/*
 * Shows one row per policy type in an endpoint's binding configuration and lets the user open that
 * type's configuration dialog. setReferences fills the table from the endpoint's map of binding
 * configuration objects and disables the edit button. widgetSelected enables the button only for
 * rows whose status column shows neither the not-applicable message nor the general-binding
 * message. The button handler then opens the dialog for the selected row, rewrites the row's
 * status text and notifies the status listener. The handler reads the endpoint that setReferences
 * stored, so setReferences must run before the button is pressed.
 */
package com.ibm.ast.ws.was8.policyset.ui.tables;

import com.ibm.ast.ws.was7.policyset.ui.tables.AbstractConfigurationTable;
import com.ibm.ast.ws.was8.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class BindingConfigurationTable extends AbstractConfigurationTable {
	
	/**
	 * Endpoint whose binding configuration map backs the rows; each setReferences call replaces
	 * it.
	 */
	private EndPointObject endPointObject;
	/**
	 * Called with a null event after a dialog closes, so the owner can revalidate.
	 */
	private Listener statusListener_;
	private Button edit_;
	
	public BindingConfigurationTable(Composite parent, Listener statusListener, String[] headers){
		super(parent, headers);
		statusListener_ = statusListener;
	}
	
	@Override
	protected void addButtonsAndHandlers(Composite buttonsComposite) {
		// The button starts disabled (see below), so this handler runs only after a row has been
		// selected and judged editable.
		edit_ = uiUtils.createPushButton(buttonsComposite, Activator.getMessage("LABEL_CONFIG"), null, null); //$NON-NLS-1$
		edit_.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				// The first column holds the policy type name, which is also the key into the
				// endpoint's binding map.
				TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
				String policyType = itemToEdit.getText(0);
				
				Map<String, PolicyType>policyTypes = endPointObject.getBindingConfigObjects();
				PolicyType type = policyTypes.get(policyType);
				
				Dialog dialog = type.getConfigurationDialog(getShell());
				if(dialog!=null)
				{
					dialog.open();
					// The same type object goes back under its key, and the row's second column
					// takes the result of validateConfiguration.
					policyTypes.put(policyType,type);
					itemToEdit.setText(new String[]{policyType,type.validateConfiguration()});
					statusListener_.handleEvent(null);
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}});
		
		
		edit_.setEnabled(false);
	}
	
	public void setReferences(EndPointObject endPointObject){
		this.endPointObject = endPointObject;
		
		table_.removeAll();
		edit_.setEnabled(false);
		if(endPointObject == null)
			return;
		
		Map<String, PolicyType> references = endPointObject.getBindingConfigObjects();
		// When the attached binding names a binding or is a default binding, every row shows the
		// general-binding message instead of its own validation result, and widgetSelected keeps
		// the edit button disabled for those rows.
		boolean generalBinding = (endPointObject.getAttachedBinding().getNamedBinding() != null) || (endPointObject.getAttachedBinding() instanceof DefaultBindingObject);
		for(PolicyType policyType : references.values()){
			final TableItem newItem = new TableItem(table_, 8);
			newItem.setText(new String[]{policyType.getName(), generalBinding? Activator.getMessage("GENERAL_BINDING_CONFIGURED"): policyType.validateConfiguration()}); //$NON-NLS-1$
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		// Do nothing
	}
		
	/**
	 * Reads the status column of the selected row to decide whether the edit button applies to it.
	 */
	public void widgetSelected(SelectionEvent e) {
		
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		String bindingConfig = itemToEdit.getText(1);
		
		edit_.setEnabled( !((bindingConfig.equals(Activator.getMessage("CONFIGURATION_NA"))) || (bindingConfig.equals(Activator.getMessage("GENERAL_BINDING_CONFIGURED")) ) ));

		}

}
