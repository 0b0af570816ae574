/*
 * Lists an endpoint's binding configurations, one row each, and lets the user configure the
 * selected one. setReferences fills the rows from the endpoint's map of policy types, showing each
 * name and its validation text. Selecting a row turns the configure button on unless the row is
 * marked not applicable. A click looks the row up in the same map, opens that type's dialog if it
 * has one, refreshes the row and notifies the status listener.
 */
package com.ibm.ast.ws.was61.policyset.ui.tables;

import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was7.policyset.ui.tables.AbstractConfigurationTable;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class BindingConfigurationTable extends AbstractConfigurationTable
{
	/**
	 * Always called with a null event, so the listener must not read the event.
	 */
	private Listener statusListener_;
	private Button edit_;
	/**
	 * Set by setReferences; the configure handler reads it, so setReferences must run before any
	 * row can be configured.
	 */
	private EndPointObject endPointObject;
	
	public BindingConfigurationTable(Composite parent,Listener statusListener,String[]columns)
	{
		super(parent,columns);
		statusListener_ = statusListener;
	}
	
	protected void addButtonsAndHandlers(Composite parent)
	{
		//create button
		edit_ = uiUtils.createPushButton(parent,Activator.getMessage("LABEL_CONFIG"),null,null);
		edit_.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event)
			{
				TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
				String policyType = itemToEdit.getText(0);
				// The key is the row's first column, which setReferences fills from getName(), so
				// names must match the map keys.
				PolicyType type = endPointObject.getBindingConfigObjects().get(policyType);
				
				// A null dialog means this type has nothing to configure, so the row stays as it
				// is and no status event fires.
				Dialog dialog = type.getConfigurationDialog(getShell());
				
				if(dialog != null)
				{
					dialog.open();
					endPointObject.getBindingConfigObjects().put(policyType, type);
					// The return value of open() is ignored, so the row is recomputed from
					// validateConfiguration however the dialog closed.
					itemToEdit.setText(new String[]{policyType, type.validateConfiguration()});
					
					statusListener_.handleEvent(null);
				}
				
			}
			public void widgetDefaultSelected(SelectionEvent event)
			{
				
			}
		});
		// Stays off until widgetSelected finds a row that can be configured.
		edit_.setEnabled(false);
		
		
	}
	
	public void setReferences(EndPointObject endPointObject)
	{
		this.endPointObject = endPointObject;
		// Rows are cleared and the button disabled before the null check, so passing null leaves
		// an empty table.
		table_.removeAll();
		edit_.setEnabled(false);
		if(endPointObject == null)
		{
			return;
		}
		
		Map<String,PolicyType> references = endPointObject.getBindingConfigObjects();
		for(PolicyType policyType : references.values())
		{
			TableItem newItem = new TableItem(table_, 8);
			newItem.setText(new String[]{policyType.getName(), policyType.validateConfiguration()});
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		
	}

	public void widgetSelected(SelectionEvent e)
	{
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		String bindingConfig = itemToEdit.getText(1);
		// If column 1 holds the CONFIGURATION_NA message the button is disabled; any other
		// validation text enables it.
		edit_.setEnabled(!bindingConfig.equals(Activator.getMessage("CONFIGURATION_NA")));
	}
}
