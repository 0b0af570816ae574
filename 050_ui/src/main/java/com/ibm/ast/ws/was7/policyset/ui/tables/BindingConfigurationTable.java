package com.ibm.ast.ws.was7.policyset.ui.tables;

import com.ibm.ast.ws.was7.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Provides the user interface for configuring the assigned binding of an endpoint.
 */
public class BindingConfigurationTable extends AbstractConfigurationTable {

	private EndPointObject endPointObject;
	private Button edit_;
	
    private Listener statusListener_;	 

	/**
	 * Constructs a table for configuring the assigned binding of an endpoint.
	 * 
	 * @param parent the parent composite used to construct the table
	 * @param statusListener the listener to be notified if the status of this table changes
	 * @param columns the labels used for the columns of the table
	 */
	public BindingConfigurationTable(Composite parent, Listener statusListener, String [] columns) {
		super(parent, columns);
		statusListener_ = statusListener;
		
	}
	
	protected void addButtonsAndHandlers(Composite parent) {
		
		// create edit button
		edit_ = uiUtils.createPushButton(
				parent,  
				Activator.getMessage("LABEL_CONFIG"), 
				null, 
				null);
		
				// Add the listener to the widget.
		        edit_.addSelectionListener(new SelectionListener(){  
		            public void widgetDefaultSelected(SelectionEvent arg0) {
		            }
		  
		            public void widgetSelected(SelectionEvent arg0) {
		    			// The button is enabled only after a row has been selected, so a valid
		    			// selection index is expected here.
		    			TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		    			String policyType = itemToEdit.getText(0);
		    			// Rows are keyed by the policy type name shown in column 0.
		    			PolicyType type = endPointObject.getBindingConfigObjects().get(policyType);
		    			Dialog dialog = type.getConfigurationDialog(getShell());
		    			if (dialog != null) {
		    			    dialog.open();
		    			    endPointObject.getBindingConfigObjects().put(policyType,type);
		    			    itemToEdit.setText(new String[] {policyType,type.validateConfiguration()});
			                // A null event tells the listener to revalidate the table after the
			                // configuration has changed.
			                statusListener_.handleEvent(null); // force validation
		    			}
		            }
		        });
		        
		        // configuration buttons are disabled until the user selects a table entry
		        edit_.setEnabled(false);
    }
	
	/**
	 * Sets the endpoint that the receiver will use as it's data source. The binding of this endpoint
	 * will be configured.
	 * 
	 * @param endPointObject the endpoint owning the binding to be configured
	 * 
	 */
	public void setReferences(EndPointObject endPointObject) {
		this.endPointObject = endPointObject;
		table_.removeAll();
		edit_.setEnabled(false);
		if (endPointObject == null) {
			return;
		}
		
		Map<String,PolicyType> references = endPointObject.getBindingConfigObjects();
		// A named or default binding applies to all types together, so per-type validation text is
		// replaced by a single general label.
		boolean generalBinding = endPointObject.getAttachedBinding().getNamedBinding()!=null ||
								 endPointObject.getAttachedBinding() instanceof DefaultBindingObject;
		
		Iterator<PolicyType> iter = references.values().iterator();
		while (iter.hasNext()) {
			PolicyType policyType = iter.next();
			
			// create table item for configurable type 
			TableItem newItem = new TableItem(table_, 8);
			newItem.setText(new String[] {		
					policyType.getName(),
					(generalBinding) ? Activator.getMessage("GENERAL_BINDING_CONFIGURED") : policyType.validateConfiguration()});
		}		
	}

	/*
	 * Handles widget selection events
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * Handles widget selection events. 
	 */
	public void widgetSelected(SelectionEvent e) {
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		String bindingConfig = itemToEdit.getText(1);
		// Editing is allowed only for rows whose status is neither not applicable nor covered by a
		// general binding; this compares against localized text, so these message keys must match
		// the labels written by setReferences.
		edit_.setEnabled(!bindingConfig.equals(Activator.getMessage("CONFIGURATION_NA")) && 
						 !bindingConfig.equals(Activator.getMessage("GENERAL_BINDING_CONFIGURED")));
	}
}
