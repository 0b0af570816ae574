package com.ibm.ast.ws.was7.policyset.ui.tables;

import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Provides the user interface for configuring WS-Policy sharing of client endpoints.
 */
public class ClientPolicySharingConfigurationTable extends PolicySharingConfigurationTable{

	/**
	 * Constructs the table for configuring WS-Policy references.
	 * 
	 * @param parent the parent composite used to construct the table
	 * @param statusListener the listener to be notified if the validation status of this table changes
	 * @param columns the labels used for the columns of the table
	 */
	public ClientPolicySharingConfigurationTable(Composite parent, Listener statusListener, String [] columns) {
		super(parent, statusListener, columns);
	}

	protected String getState(String displayName){
		String state = null;
		// The all-services row reports only its own WS-Policy setting; it never shows the
		// inherited state.
		if (displayName.equals(Activator.getMessage("LABEL_ALL_SERVICES"))){
			state = references.get(displayName).isWSPolicyEnabled() ? 
					Activator.getMessage("LABEL_PROVIDER_POLICY") : 
						Activator.getMessage("LABEL_USE_CLIENT");			
		} else {
			if (references.get(displayName).isWSPolicyEnabled()){
				state = Activator.getMessage("LABEL_PROVIDER_POLICY");
			} else {
				// A service without its own WS-Policy setting shows the inherited label when
				// WS-Policy is enabled at application level.
				if (isApplicationLevelWSPolicyEnabled){
					state = Activator.getMessage("LABEL_PROVIDER_POLICY_INHERITED");				
				} else {
					state = Activator.getMessage("LABEL_USE_CLIENT");						
				}
			}
		}
		return state;
	}	
	
	public void widgetSelected(SelectionEvent e) {
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		// Only rows that explicitly use the provider policy can be cleared; inherited or client
		// rows have nothing to remove.
		if (itemToEdit.getText(1).equals(Activator.getMessage("LABEL_PROVIDER_POLICY"))){
			remove_.setEnabled(true);
		} else {
			remove_.setEnabled(false);
		}		
		// A null event tells the listener to revalidate the table after the selection has changed.
		statusListener_.handleEvent(null); // force validation
	}

	protected String getConfigLabel(){
		return Activator.getMessage("LABEL_USE_PROVIDER_POLICY");
	}
	
	protected String getRemoveLabel(){
		return Activator.getMessage("LABEL_CLEAR_SETTING");
	}
}
