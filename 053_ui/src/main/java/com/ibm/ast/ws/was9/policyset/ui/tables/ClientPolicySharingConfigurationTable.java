/*
 * Client-side policy sharing table: getState turns each reference's WS-Policy flags into a status
 * label, and row selection enables Remove only for rows that set provider policy directly.
 */
package com.ibm.ast.ws.was9.policyset.ui.tables;

import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * A policy sharing table for client policy
 */
public class ClientPolicySharingConfigurationTable extends
		PolicySharingConfigurationTable {

	/**
	 * The constructor
	 * 
	 * @param parent the parent composite
	 */
	public ClientPolicySharingConfigurationTable(Composite parent, Listener statusListener, String[] columnOffsets) {
		super(parent, statusListener, columnOffsets);
	}
	
	protected String getState(String displayName){
	    	String state = null;
	        // The all-services row has no inherited state: it shows either provider policy or use
	        // client.
	        if (displayName.equals(Activator.getMessage("LABEL_ALL_SERVICES") ) ){
	        	state = references.get(displayName).isWSPolicyEnabled() ? Activator.getMessage("LABEL_PROVIDER_POLICY") : Activator.getMessage("LABEL_USE_CLIENT");
	        }
	        else{
	        	// Other rows check their own flag first, then the application-level flag, which
	        	// gives the inherited label.
	        	if (references.get(displayName).isWSPolicyEnabled()){
	        		state = Activator.getMessage("LABEL_PROVIDER_POLICY");
	        	}
	        	else if (isApplicationLevelWSPolicyEnabled){
	        		state = Activator.getMessage("LABEL_PROVIDER_POLICY_INHERITED");
	        	}
	        	else{
	        		state = Activator.getMessage("LABEL_USE_CLIENT");
	        	}
	        }
	    	return state;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Inherited or use-client rows keep Remove disabled, so only directly set provider policy
		// can be cleared.
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		String originalPolicy = itemToEdit.getText(1);

		//If of the correct policy type, then enable the remove button
		if(originalPolicy.equals(Activator.getMessage("LABEL_PROVIDER_POLICY") ) ){
			remove_.setEnabled(true);
		}
		else{
			remove_.setEnabled(false);
		}
		// The status listener is notified on every selection, whether or not Remove changed.
		statusListener_.handleEvent(null);
	}

	@Override
	protected String getConfigLabel() {
		return Activator.getMessage("LABEL_USE_PROVIDER_POLICY" );
	}

	@Override
	protected String getRemoveLabel() {
		return Activator.getMessage("LABEL_CLEAR_SETTING" );
	}
}
